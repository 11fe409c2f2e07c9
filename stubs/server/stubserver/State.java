// Stand-in for the app's servers (stubs/server): the one state they keep, in memory. What only a
// teacher's program would make comes from seed.json; everything a student does is recorded here.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {
    /** A reply that is a failure: its text goes out as the reply's msg (or status, oldest API). */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    // ---- what the seed holds ----
    public static class Teacher {
        public String id, email, first_name, last_name, profile_icon;
    }

    public static class Semester {
        public String name;
        public List<Course> courses;
    }

    public static class Course {
        public String id, name, code, student_feedback, student_history, forum_reply;
        /** What the course's first teacher answers to every text feedback; none when null. */
        public String feedback_reply;
        public boolean chartlets_open;
        public List<String> teachers;
    }

    public static class Chartlet {
        public String id, text, icon;
    }

    public static class Folder {
        public String id, course, name;
    }

    public static class Option {
        public String id, description, img;
        public boolean correct, other;
    }

    /** One item of an evaluation: a score (low..high) or a comment. */
    public static class Item {
        public String id, description, low_description, middle_description, high_description;
        public boolean score, essay;
        public int low, middle, high;
    }

    /** A question, or a sub-question of a combo or quiz (then parent is set). */
    public static class Question {
        public String id, course, folder, type, answer_type, description, img, sound, restrict_type, scoring_type;
        public boolean active, is_reanswer, is_anonymous, force_pic;
        public Integer timer_seconds;
        public int points, group_size, restrict_num;
        public List<Option> options = new ArrayList<>();
        public List<Question> sub_questions = new ArrayList<>();
        public List<Item> items = new ArrayList<>();
        public transient Question parent;
    }

    public static class Rollcall {
        public String id, course, open_time;
        public boolean on_air;
        public int late_minutes;
    }

    public static class Bulletin {
        public String id, course, teacher, title, content, created_time;
        public List<String> files = new ArrayList<>();
    }

    static class Seed {
        List<Teacher> teachers;
        List<Semester> semesters;
        List<Chartlet> chartlets;
        List<Folder> folders;
        List<Question> questions;
        List<Rollcall> rollcalls;
        List<Bulletin> bulletins;
    }

    // ---- what students make ----
    public static class User {
        public String id, email, password, firstName, lastName, icon;
        public final Set<String> registerKeys = new HashSet<>();
    }

    /** One user's answer to one question: per (sub-)question id the picked option ids or the text. */
    public static class Answer {
        public final Map<String, List<String>> picks = new HashMap<>();
        public final Map<String, String> texts = new HashMap<>();
        public final Map<String, String> others = new HashMap<>();
        public final Map<String, String> images = new HashMap<>();
        public String time;
    }

    public static class Group {
        public String id, questionId, name;
        public final List<String> members = new ArrayList<>();
    }

    public static class Sign {
        public String time, type;
    }

    public static class Feedback {
        public String id, course, user, chartlet, content, image, time;
        /** The teacher's reply: its id, time and "UNCHECKED" until the student opens it, then "CHECKED". */
        public String replyId, replyTime, replyStatus;
    }

    /** A forum post; bulletins get their replies through the same id. */
    public static class Post {
        public String id, course, user, title, content, time;
    }

    public static class Reply {
        public String user, content, time;
    }

    public static class Mark {
        public Integer score;
        public String comment, time;
    }

    public final List<Teacher> teachers;
    public final List<Semester> semesters;
    public final List<Chartlet> chartlets;
    public final List<Folder> folders;
    public final List<Question> questions;
    public final List<Rollcall> rollcalls;
    public final List<Bulletin> bulletins;
    /** Every question and sub-question by id. */
    public final Map<String, Question> questionById = new HashMap<>();

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, Set<String>> enrolled = new HashMap<>();
    /** key: question id + "/" + user id */
    public final Map<String, Answer> answers = new HashMap<>();
    public final List<Group> groups = new ArrayList<>();
    /** key: roll call id + "/" + user id */
    public final Map<String, Sign> signs = new HashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    /** key: bulletin or post id */
    public final Map<String, List<Reply>> replies = new HashMap<>();
    /** key: question id + "/" + evaluator id + "/" + target id; value: marks by item id */
    public final Map<String, Map<String, Mark>> marks = new HashMap<>();
    /** files that students uploaded, by name under /files/ */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final long started = System.currentTimeMillis();
    private int nextId = 1000;

    public State(InputStream seedJson) {
        Seed seed = new Gson().fromJson(new InputStreamReader(seedJson, StandardCharsets.UTF_8), Seed.class);
        teachers = seed.teachers;
        semesters = seed.semesters;
        chartlets = seed.chartlets;
        folders = seed.folders;
        questions = seed.questions;
        rollcalls = seed.rollcalls;
        bulletins = seed.bulletins;
        for (Question q : questions) {
            questionById.put(q.id, q);
            for (Question sub : q.sub_questions) {
                sub.parent = q;
                questionById.put(sub.id, sub);
            }
        }
        for (Rollcall r : rollcalls) {
            if (r.open_time == null) r.open_time = time(started);
        }
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    // ---- accounts ----
    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    public User register(String email, String password, String firstName, String lastName) {
        if (!email.matches("[^@\\s]+@[^@\\s]+")) throw new Fail("參數驗證錯誤: email");
        if (userByEmail(email) != null) throw new Fail("Email not unique");
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.email = email;
        u.password = password;
        u.firstName = firstName;
        u.lastName = lastName;
        users.put(u.id, u);
        return u;
    }

    public String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** The user that user_id names, if the token is one issued to that user. */
    public User auth(String userId, String token) {
        User u = users.get(userId);
        if (u == null || token == null || !userId.equals(tokens.get(token))) throw new Fail("ACCESSTOKEN WRONG");
        return u;
    }

    public String fullName(User u) {
        return u.lastName + u.firstName;
    }

    public Teacher teacher(String id) {
        for (Teacher t : teachers) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    // ---- courses ----
    public Course course(String id) {
        for (Semester s : semesters) {
            for (Course c : s.courses) {
                if (c.id.equals(id)) return c;
            }
        }
        throw new Fail("COURSE NOT EXIST");
    }

    public Course courseByCode(String code) {
        for (Semester s : semesters) {
            for (Course c : s.courses) {
                if (c.code.equalsIgnoreCase(code)) return c;
            }
        }
        throw new Fail("COURSE NOT EXIST");
    }

    public Set<String> students(String courseId) {
        return enrolled.computeIfAbsent(courseId, k -> new java.util.TreeSet<>());
    }

    public void enrol(User u, Course c) {
        if (!students(c.id).add(u.id)) throw new Fail("ALREADY ENROLLED");
    }

    public Folder folder(String id) {
        for (Folder f : folders) {
            if (f.id.equals(id)) return f;
        }
        throw new Fail("FOLDER NOT EXIST");
    }

    // ---- questions ----
    public Question question(String id) {
        Question q = questionById.get(id);
        if (q == null || q.parent != null) throw new Fail("QUESTION NOT EXIST");
        return q;
    }

    public List<Question> questions(String courseId) {
        List<Question> list = new ArrayList<>();
        for (Question q : questions) {
            if (q.course.equals(courseId)) list.add(q);
        }
        return list;
    }

    /** Seconds left of a timed question (0 when over), or null for an untimed one. */
    public Long remaining(Question q) {
        if (q.timer_seconds == null) return null;
        long left = q.timer_seconds - (System.currentTimeMillis() - started) / 1000;
        return Math.max(0, left);
    }

    public boolean isOpen(Question q) {
        Long left = remaining(q);
        return q.active && (left == null || left > 0);
    }

    /** The question that the oldest screens call the running clicker: the course's first open one. */
    public Question running(String courseId) {
        for (Question q : questions(courseId)) {
            if (isOpen(q)) return q;
        }
        return null;
    }

    public Answer answer(Question q, User u) {
        return answers.get(q.id + "/" + u.id);
    }

    /** The parts a question is answered in: its sub-questions, or the question itself. */
    public static List<Question> parts(Question q) {
        return q.sub_questions.isEmpty() ? List.of(q) : q.sub_questions;
    }

    /**
     * Records an answer to q for u and, for a group question, for every member of u's group. A
     * question that may be answered again replaces the answer; otherwise the first one stays.
     */
    public void record(Question q, User u, Answer a) {
        if (!isOpen(q)) throw new Fail("QUESTION NOT ACTIVE");
        List<String> who = new ArrayList<>();
        if ("personal".equals(q.answer_type)) {
            who.add(u.id);
        } else {
            Group g = groupOf(q.id, u.id);
            if (g == null) throw new Fail("GROUP NOT EXIST");
            who.addAll(g.members);
        }
        a.time = now();
        for (String id : who) {
            String key = q.id + "/" + id;
            if (answers.containsKey(key) && !q.is_reanswer) continue;
            answers.put(key, a);
        }
    }

    /** Whether the picks of one part are right; null for a part that has no right answer. */
    public static Boolean correct(Question part, Answer a) {
        if (!part.type.equals("choice") && !part.type.equals("choices")) return null;
        Set<String> right = new HashSet<>();
        for (Option o : part.options) {
            if (o.correct) right.add(o.id);
        }
        if (right.isEmpty()) return null;
        List<String> picked = a == null ? null : a.picks.get(part.id);
        return picked != null && new HashSet<>(picked).equals(right);
    }

    /** Points one part earned: all for a right answer, and for "deduct_zero" the right picks less the wrong ones. */
    public static int earned(Question part, Answer a) {
        Boolean ok = correct(part, a);
        if (ok == null || a == null) return 0;
        if (ok) return part.points;
        if (!"deduct_zero".equals(part.scoring_type)) return 0;
        int right = 0, wrong = 0, total = 0;
        for (Option o : part.options) {
            if (o.correct) total++;
        }
        for (String id : a.picks.getOrDefault(part.id, List.of())) {
            boolean isRight = false;
            for (Option o : part.options) {
                if (o.id.equals(id) && o.correct) isRight = true;
            }
            if (isRight) right++;
            else wrong++;
        }
        return Math.max(0, part.points * (right - wrong) / Math.max(1, total));
    }

    /** A question's total of the points its parts can earn. */
    public static int points(Question q) {
        if (q.sub_questions.isEmpty()) return q.points;
        int sum = 0;
        for (Question sub : q.sub_questions) sum += sub.points;
        return sum;
    }

    public static int earnedTotal(Question q, Answer a) {
        int sum = 0;
        for (Question part : parts(q)) sum += earned(part, a);
        return sum;
    }

    /** YES when every part that has a right answer was answered right, null when none has one. */
    public static String correctness(Question q, Answer a) {
        Boolean all = null;
        for (Question part : parts(q)) {
            Boolean ok = correct(part, a);
            if (ok != null) all = (all == null || all) && ok;
        }
        return all == null ? null : all ? "YES" : "NO";
    }

    // ---- groups ----
    public Group group(String id) {
        for (Group g : groups) {
            if (g.id.equals(id)) return g;
        }
        throw new Fail("GROUP NOT EXIST");
    }

    public Group groupOf(String questionId, String userId) {
        for (Group g : groups) {
            if (g.questionId.equals(questionId) && g.members.contains(userId)) return g;
        }
        return null;
    }

    public List<Group> groups(String questionId) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups) {
            if (g.questionId.equals(questionId)) list.add(g);
        }
        return list;
    }

    public Group createGroup(Question q, User u, String name) {
        if (groupOf(q.id, u.id) != null) throw new Fail("ALREADY HAS GROUP");
        Group g = new Group();
        g.id = newId();
        g.questionId = q.id;
        g.name = name;
        g.members.add(u.id);
        groups.add(g);
        return g;
    }

    public void joinGroup(Group g, User u) {
        if (groupOf(g.questionId, u.id) != null) throw new Fail("ALREADY HAS GROUP");
        Question q = question(g.questionId);
        if (q.group_size > 0 && g.members.size() >= q.group_size) throw new Fail("GROUP IS FULL");
        g.members.add(u.id);
    }

    public void leaveGroup(Group g, User u) {
        if (!g.members.remove(u.id)) throw new Fail("GROUP NOT EXIST");
        if (g.members.isEmpty()) groups.remove(g);
    }

    // ---- evaluations ----
    /** The people an evaluation rates: the course's students. */
    public List<User> targets(Question q) {
        List<User> list = new ArrayList<>();
        for (String id : students(q.course)) list.add(users.get(id));
        return list;
    }

    public Map<String, Mark> marks(Question q, String evaluator, String target) {
        return marks.get(q.id + "/" + evaluator + "/" + target);
    }

    public void mark(Question q, User evaluator, String target, Map<String, Mark> given) {
        if (!isOpen(q)) throw new Fail("QUESTION NOT ACTIVE");
        if (!users.containsKey(target) || !students(q.course).contains(target)) throw new Fail("SUB EVALUATION NOT EXIST");
        for (Mark m : given.values()) m.time = now();
        marks.put(q.id + "/" + evaluator.id + "/" + target, given);
    }

    /** All marks that one target got on one item. */
    public List<Mark> received(Question q, String target, String itemId) {
        List<Mark> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Mark>> e : marks.entrySet()) {
            String[] key = e.getKey().split("/");
            if (key[0].equals(q.id) && key[2].equals(target) && e.getValue().containsKey(itemId)) {
                list.add(e.getValue().get(itemId));
            }
        }
        return list;
    }

    /** A target's mean score over all score items, or null when nobody scored them. */
    public Double average(Question q, String target) {
        double sum = 0;
        int n = 0;
        for (Item item : q.items) {
            if (!item.score) continue;
            for (Mark m : received(q, target, item.id)) {
                if (m.score != null) {
                    sum += m.score;
                    n++;
                }
            }
        }
        return n == 0 ? null : sum / n;
    }

    /** 1 for the best average among the targets; 0 when the target has none. */
    public int rank(Question q, String target) {
        Double mine = average(q, target);
        if (mine == null) return 0;
        int rank = 1;
        for (User other : targets(q)) {
            Double theirs = average(q, other.id);
            if (theirs != null && theirs > mine) rank++;
        }
        return rank;
    }

    // ---- roll calls ----
    public Rollcall rollcall(String id) {
        for (Rollcall r : rollcalls) {
            if (r.id.equals(id)) return r;
        }
        throw new Fail("ROLLCALL NOT EXIST");
    }

    public Sign sign(Rollcall r, User u) {
        if (!r.on_air) throw new Fail("ROLLCALL IS NOT ONAIR");
        String key = r.id + "/" + u.id;
        if (signs.containsKey(key)) throw new Fail("ROLLCALL IS ANSWERED");
        Sign s = new Sign();
        s.time = now();
        boolean late = System.currentTimeMillis() - started > r.late_minutes * 60_000L;
        s.type = late ? "late" : "punctual";
        signs.put(key, s);
        return s;
    }

    // ---- files ----
    /** Stores an uploaded base64 image and returns its name under /files/. */
    public String upload(String base64, String type) {
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new Fail("IMAGE UPLOAD FAIL");
        }
        if (bytes.length == 0) throw new Fail("NO IMAGE BINARY STRING");
        String name = "upload/" + newId() + "." + (type == null || type.isEmpty() ? "jpg" : type);
        uploads.put(name, bytes);
        return name;
    }

    /** The seed from the class path, or from stubs/server/seed.json under the working directory. */
    public static State load() throws java.io.IOException {
        InputStream in = State.class.getResourceAsStream("/seed.json");
        if (in == null) in = new java.io.FileInputStream("stubs/server/seed.json");
        try (InputStream seed = in) {
            return new State(seed);
        }
    }
}
