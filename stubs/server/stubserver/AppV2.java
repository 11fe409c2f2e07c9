// Stand-in for the app's servers (stubs/server): the newest API, index.php/app_v2/<name>. Form
// fields in, JSON out in the shapes of the app's entity classes, each reply built from the state.
package stubserver;

import static stubserver.StubServer.need;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.url;
import static stubserver.StubServer.yes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.State.Answer;
import stubserver.State.Bulletin;
import stubserver.State.Course;
import stubserver.State.Fail;
import stubserver.State.Feedback;
import stubserver.State.Folder;
import stubserver.State.Group;
import stubserver.State.Item;
import stubserver.State.Mark;
import stubserver.State.Option;
import stubserver.State.Post;
import stubserver.State.Question;
import stubserver.State.Reply;
import stubserver.State.Rollcall;
import stubserver.State.Semester;
import stubserver.State.Sign;
import stubserver.State.Teacher;
import stubserver.State.User;

class AppV2 {
    private static final String DEFAULT_ICON = "default_icon.png";
    private static final int FEEDBACK_PAGE = 10;

    private final State s;
    private String base;

    AppV2(State state) {
        this.s = state;
    }

    /** The reply to one call, or null for a name the API does not have. */
    JsonObject handle(String name, Map<String, String> f, String base) {
        this.base = base;
        try {
            return call(name, f);
        } catch (Fail e) {
            return obj("status", false, "msg", e.getMessage());
        }
    }

    private static JsonObject ok(Object... pairs) {
        JsonObject o = obj(pairs);
        o.addProperty("status", true);
        return o;
    }

    private User user(Map<String, String> f) {
        need(f, "user_id", "accessToken");
        return s.auth(f.get("user_id"), f.get("accessToken"));
    }

    private JsonObject call(String name, Map<String, String> f) {
        switch (name) {
            // ---- UserAPI ----
            case "getAppVersion":
                need(f, "system", "device", "type");
                if (!f.get("system").equalsIgnoreCase("android")) throw new Fail("UNKNOWN SYSTEM");
                // the newest version is the one the app's manifest names
                return ok("version", "1.0");
            case "login": {
                need(f, "email", "password");
                User u = s.userByEmail(f.get("email"));
                if (u == null) throw new Fail("NOT FOUND");
                if (!u.password.equals(f.get("password"))) throw new Fail("WRONG PASSWORD");
                return ok("user_id", u.id, "access_token", s.login(u));
            }
            case "shih_hsin_get_accesstoken_new": {
                need(f, "user_account", "institution", "access_token_temp", "time_stamp");
                User u = s.userByEmail(f.get("user_account"));
                if (u == null) throw new Fail("NO EXIST USER");
                return ok("user_id", u.id, "access_token", s.login(u));
            }
            case "resend": {
                need(f, "email", "password");
                User u = s.userByEmail(f.get("email"));
                if (u == null) throw new Fail("NOT FOUND");
                if (!u.password.equals(f.get("password"))) throw new Fail("WRONG PASSWORD");
                return ok();
            }
            case "register":
                need(f, "email", "password", "first_name", "last_name");
                s.register(f.get("email"), f.get("password"), f.get("first_name"), f.get("last_name"));
                return ok();
            case "forgetPassword":
                need(f, "email");
                if (s.userByEmail(f.get("email")) == null) throw new Fail("NOT FOUND");
                return ok();
            case "getProfile": {
                JsonObject o = profile(user(f));
                o.addProperty("status", true);
                return o;
            }
            case "changePassword": {
                User u = user(f);
                need(f, "password", "new_password", "new_password_again");
                if (!u.password.equals(f.get("password"))) throw new Fail("OLD PASSWORD WRONG");
                if (!f.get("new_password").equals(f.get("new_password_again"))) throw new Fail("NEW PASSWORD INCONSISTENT");
                u.password = f.get("new_password");
                return ok();
            }
            case "changeUserName": {
                User u = user(f);
                need(f, "last_name", "first_name");
                u.lastName = f.get("last_name");
                u.firstName = f.get("first_name");
                return ok();
            }
            case "changeProfileIcon": {
                User u = user(f);
                need(f, "image", "image_type");
                u.icon = s.upload(f.get("image"), f.get("image_type"));
                return ok("profile_icon", url(base, u.icon));
            }
            case "removeProfileIcon": {
                User u = user(f);
                u.icon = null;
                return ok("profile_icon", url(base, DEFAULT_ICON));
            }

            // ---- FCMAPI ----
            case "addRegisterKey":
            case "deleteRegisterKey": {
                User u = user(f);
                need(f, "register_key", "device");
                if (!f.get("device").equalsIgnoreCase("android") && !f.get("device").equalsIgnoreCase("ios")) {
                    throw new Fail("UNKNOWN DEVICE");
                }
                if (name.equals("addRegisterKey")) u.registerKeys.add(f.get("register_key"));
                else u.registerKeys.remove(f.get("register_key"));
                return ok();
            }

            // ---- CourseAPI ----
            case "addCourseByCode": {
                User u = user(f);
                need(f, "course_code");
                s.enrol(u, s.courseByCode(f.get("course_code")));
                return ok();
            }
            case "getCourseList": {
                User u = user(f);
                List<Object> semesters = new ArrayList<>();
                for (Semester sem : s.semesters) {
                    List<Object> courses = new ArrayList<>();
                    for (Course c : sem.courses) {
                        if (s.students(c.id).contains(u.id)) courses.add(obj("course_id", c.id, "course_name", c.name));
                    }
                    if (!courses.isEmpty()) semesters.add(obj("semester", sem.name, "courses", courses));
                }
                return ok("semesters", semesters);
            }
            case "getCourseInfo": {
                User u = user(f);
                need(f, "course_id");
                Course c = s.course(f.get("course_id"));
                List<Object> teachers = new ArrayList<>();
                for (String id : c.teachers) teachers.add(profile(s.teacher(id)));
                return ok("user", profile(u), "teachers", teachers);
            }

            // ---- BulletinAPI ----
            case "getBulletinList": {
                user(f);
                need(f, "course_id");
                Course c = s.course(f.get("course_id"));
                List<Object> list = new ArrayList<>();
                for (Bulletin b : s.bulletins) {
                    if (!b.course.equals(c.id)) continue;
                    Teacher t = s.teacher(b.teacher);
                    list.add(obj("bulletin_id", b.id, "bulletin_title", b.title, "bulletin_content", b.content,
                            "bulletin_created_time", b.created_time, "bulletin_full_name", t.last_name + t.first_name,
                            "bulletin_profile_icon", url(base, t.profile_icon)));
                }
                return ok("bulletins", list);
            }
            case "getBulletinForum":
            case "getForumReplyList":
                user(f);
                need(f, "bulletin_id");
                return bulletinForum(f.get("bulletin_id"));

            // ---- ForumAPI ----
            case "getForumList": {
                user(f);
                need(f, "course_id");
                Course c = s.course(f.get("course_id"));
                List<Object> list = new ArrayList<>();
                for (int i = s.posts.size() - 1; i >= 0; i--) {
                    Post p = s.posts.get(i);
                    if (!p.course.equals(c.id)) continue;
                    User poster = s.users.get(p.user);
                    list.add(obj("forum_id", p.id, "forum_title", p.title, "forum_content", p.content,
                            "forum_created_time", p.time, "forum_full_name", s.fullName(poster),
                            "forum_profile_icon", icon(poster),
                            "forum_count", String.valueOf(s.replies.getOrDefault(p.id, List.of()).size())));
                }
                return ok("forums", list, "forum_reply", c.forum_reply);
            }
            case "postForum": {
                User u = user(f);
                need(f, "course_id", "title", "content");
                Post p = new Post();
                p.id = s.newId();
                p.course = s.course(f.get("course_id")).id;
                p.user = u.id;
                p.title = f.get("title");
                p.content = f.get("content");
                p.time = State.now();
                s.posts.add(p);
                return ok();
            }
            case "postForumReply": {
                User u = user(f);
                need(f, "bulletin_id", "content");
                String id = f.get("bulletin_id");
                Course c = s.course(postCourse(id));
                if (!"YES".equals(c.forum_reply)) throw new Fail("NOT FORUM TYPE");
                Reply r = new Reply();
                r.user = u.id;
                r.content = f.get("content");
                r.time = State.now();
                s.replies.computeIfAbsent(id, k -> new ArrayList<>()).add(r);
                return ok();
            }

            // ---- FeedbackAPI ----
            case "getFeedbackList": {
                User u = user(f);
                need(f, "course_id", "offset");
                Course c = s.course(f.get("course_id"));
                int offset = Integer.parseInt(f.get("offset"));
                List<Feedback> mine = new ArrayList<>();
                for (int i = s.feedbacks.size() - 1; i >= 0; i--) {
                    Feedback fb = s.feedbacks.get(i);
                    if (fb.course.equals(c.id) && fb.user.equals(u.id)) mine.add(fb);
                }
                // offset is the page's number: the app asks for page 0, then 1, 2, ...
                List<Object> page = new ArrayList<>();
                for (int i = offset * FEEDBACK_PAGE; i < mine.size() && i < (offset + 1) * FEEDBACK_PAGE; i++) {
                    Feedback fb = mine.get(i);
                    page.add(obj("feedback_id", fb.id, "feedback_chartlet_id", fb.chartlet,
                            "feedback_content", fb.content, "feedback_img_url", url(base, fb.image),
                            "feedback_created_time", fb.time, "feedback_reply_id", fb.replyId, "feedback_reply_status", fb.replyStatus));
                }
                int unchecked = 0;
                for (Feedback fb : mine) {
                    if ("UNCHECKED".equals(fb.replyStatus)) unchecked++;
                }
                return ok("feedbacks", page, "uncheck_amount", unchecked, "student_feedback", c.student_feedback);
            }
            case "getFeedback": {
                User u = user(f);
                need(f, "feedback_id");
                for (Feedback fb : s.feedbacks) {
                    if (fb.id.equals(f.get("feedback_id")) && fb.user.equals(u.id)) {
                        JsonObject reply = null;
                        if (fb.replyId != null) {
                            Teacher t = s.teacher(s.course(fb.course).teachers.get(0));
                            reply = obj("feedback_reply_content", s.course(fb.course).feedback_reply, "feedback_reply_img_url", null,
                                    "feedback_reply_created_time", fb.replyTime, "feedback_reply_full_name", t.last_name + t.first_name,
                                    "feedback_reply_profile_icon", url(base, t.profile_icon));
                            fb.replyStatus = "CHECKED";
                        }
                        return ok("feedback", obj("feedback_content", fb.content, "feedback_img_url", url(base, fb.image),
                                "feedback_created_time", fb.time, "feedback_reply", reply));
                    }
                }
                throw new Fail("NOT FOUND");
            }
            case "postFeedbackText": {
                User u = user(f);
                need(f, "course_id");
                Feedback fb = feedback(u, f.get("course_id"));
                String image = f.get("image");
                if (f.get("content") == null && (image == null || image.isEmpty())) need(f, "content");
                fb.content = f.get("content");
                if (image != null && !image.isEmpty()) fb.image = s.upload(image, f.get("image_type"));
                if (s.course(fb.course).feedback_reply != null) {
                    fb.replyId = s.newId();
                    fb.replyTime = State.now();
                    fb.replyStatus = "UNCHECKED";
                }
                s.feedbacks.add(fb);
                return ok();
            }
            case "postFeedbackChartlet": {
                User u = user(f);
                need(f, "course_id", "chartlet_id");
                Feedback fb = feedback(u, f.get("course_id"));
                fb.chartlet = chartlet(f.get("chartlet_id"));
                s.feedbacks.add(fb);
                return ok();
            }

            // ---- GroupAPI ----
            case "existGroupList": {
                user(f);
                need(f, "question_id");
                Question q = s.question(f.get("question_id"));
                List<Object> list = new ArrayList<>();
                // Without the members: GroupInfoActivity reads a member list as the user's own group and loads the others'.
                for (Group g : s.groups(q.id)) list.add(obj("group_id", g.id, "group_name", g.name, "group_amount", String.valueOf(g.members.size())));
                return ok("groups", list);
            }
            case "createGroup": {
                User u = user(f);
                need(f, "question_id", "group_name");
                s.createGroup(s.question(f.get("question_id")), u, f.get("group_name"));
                return ok();
            }
            case "groupInfo": {
                user(f);
                need(f, "question_id", "group_id");
                return ok("group", group(questionGroup(f)));
            }
            case "joinGroup": {
                User u = user(f);
                need(f, "question_id", "group_id");
                s.joinGroup(questionGroup(f), u);
                return ok();
            }
            case "leaveGroup": {
                User u = user(f);
                need(f, "question_id", "group_id");
                s.leaveGroup(questionGroup(f), u);
                return ok();
            }

            // ---- HistoryAPI and QuestionAPI ----
            case "getFolderList": {
                User u = user(f);
                need(f, "course_id");
                Course c = s.course(f.get("course_id"));
                List<Object> list = new ArrayList<>();
                for (Folder folder : s.folders) {
                    if (folder.course.equals(c.id)) {
                        list.add(obj("id", folder.id, "folder_name", folder.name, "amount", String.valueOf(answered(u, folder).size())));
                    }
                }
                return ok("folders", list, "student_history", c.student_history);
            }
            case "getFolderAnsweredQuestionList": {
                User u = user(f);
                need(f, "course_id", "folder_id");
                Course c = s.course(f.get("course_id"));
                Folder folder = s.folder(f.get("folder_id"));
                if (!folder.course.equals(c.id)) throw new Fail("FOLDER NOT BELONG");
                List<Object> list = new ArrayList<>();
                for (Question q : answered(u, folder)) {
                    Answer a = s.answer(q, u);
                    list.add(obj("question_id", q.id, "question_type", q.type, "question_description", q.description,
                            "question_points", points(q, a), "question_scores", scores(q),
                            "question_correctness", State.correctness(q, a)));
                }
                return ok("history_questions", list);
            }
            case "listHistory": {
                // QuestionHistory: the user's answered questions of the course, a Chapter per day, the latest first.
                User u = user(f);
                need(f, "course_id");
                Map<String, List<Object>> days = new TreeMap<>(Comparator.reverseOrder());
                for (Question q : s.questions(s.course(f.get("course_id")).id)) {
                    String time = answeredTime(q, u);
                    if (time == null || !isAnswered(q, u)) continue;
                    days.computeIfAbsent(time.substring(0, 10), k -> new ArrayList<>()).add(obj("id", q.id, "description", q.description));
                }
                List<Object> chapters = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : days.entrySet()) chapters.add(obj("date", e.getKey(), "clicker_questions", e.getValue()));
                return ok("answerHistory", chapters);
            }
            case "clickers": {
                User u = user(f);
                need(f, "course_id");
                List<Object> timed = new ArrayList<>();
                List<Object> untimed = new ArrayList<>();
                for (Question q : s.questions(s.course(f.get("course_id")).id)) {
                    if (!s.isOpen(q)) continue;
                    JsonObject row = obj("question_id", q.id, "question_description", q.description,
                            "question_type", q.type, "question_a_type", q.answer_type,
                            "question_is_answered", yes(isAnswered(q, u)), "question_is_anonymous", yes(q.is_anonymous),
                            "question_pausing", false);
                    Long left = s.remaining(q);
                    if (left == null) {
                        untimed.add(row);
                    } else {
                        for (Map.Entry<String, JsonElement> e : timer(left).entrySet()) row.add(e.getKey(), e.getValue());
                        timed.add(row);
                    }
                }
                return ok("active_questions", obj("timing_questions", timed, "untimed_questions", untimed));
            }
            case "getCurrentQuestion": {
                // GetCurrentQuestionResult: the question that the oldest API's current_clicker picks, read by Gson.
                User u = user(f);
                need(f, "course_id");
                Question q = s.running(s.course(f.get("course_id")).id);
                if (q == null) throw new Fail("NO RUNNING CLICKER");
                if (q.type.equals("evaluation")) return ok("is_evaluation", true);
                Answer a = s.answer(q, u);
                JsonObject question = AppOld.part(q, a, false, base);
                // The adapter adds "vote" and "votes" up: a multiple choice's picks go in votes only, any other answer in vote.
                if (q.type.equals("choices")) question.addProperty("vote", "");
                else question.add("votes", new JsonArray());
                question.addProperty("is_combo", !q.sub_questions.isEmpty());
                question.addProperty("is_quize", q.type.equals("quiz"));
                question.addProperty("is_group", yes(!"personal".equals(q.answer_type)));
                question.addProperty("group_size", q.group_size);
                question.addProperty("belong_evaluation", false);
                question.addProperty("pdf_url", "false");
                List<Object> combos = new ArrayList<>();
                for (Question sub : q.sub_questions) combos.add(AppOld.part(sub, a, false, base));
                question.add("combos", StubServer.json(combos));
                return ok("is_evaluation", false, "clicker", obj("vote", yes(a != null),
                        "already_answered_and_can_be_modified", a != null && q.is_reanswer, "question", question));
            }
            case "clicker":
            case "consoleQuestion": {
                User u = user(f);
                need(f, "question_id");
                return ok("question", question(s.question(f.get("question_id")), u));
            }
            case "clickerRemainTime": {
                user(f);
                need(f, "question_id");
                Long left = s.remaining(s.question(f.get("question_id")));
                return ok("timer", left == null ? null : timer(left));
            }
            case "answerClicker": {
                User u = user(f);
                need(f, "question_id", "type", "answers", "device");
                Question q = s.question(f.get("question_id"));
                s.record(q, u, answer(q, f.get("answers")));
                return ok();
            }
            case "evaluation":
            case "consoleEvaluation": {
                User u = user(f);
                need(f, "question_id", "evaluation_id");
                Question q = evaluationQuestion(f.get("question_id"));
                User target = s.users.get(f.get("evaluation_id"));
                if (target == null || !s.students(q.course).contains(target.id)) throw new Fail("SUB EVALUATION NOT EXIST");
                return ok("evaluation", evaluation(q, u, target));
            }
            case "answerEvaluation": {
                User u = user(f);
                need(f, "question_id", "evaluation_id", "device", "answers");
                Question q = evaluationQuestion(f.get("question_id"));
                Map<String, Mark> given = new LinkedHashMap<>();
                for (JsonElement e : parseArray(f.get("answers"))) {
                    JsonObject o = e.getAsJsonObject();
                    Item item = item(q, text(o.get("id")));
                    Mark m = new Mark();
                    String score = text(o.get("score"));
                    if (item.score && score != null) m.score = (int) Double.parseDouble(score);
                    if (item.essay) m.comment = text(o.get("answer"));
                    given.put(item.id, m);
                }
                s.mark(q, u, f.get("evaluation_id"), given);
                return ok();
            }

            // ---- RollcallAPI ----
            case "getRollcall": {
                User u = user(f);
                need(f, "course_id");
                Course c = s.course(f.get("course_id"));
                for (Rollcall r : s.rollcalls) {
                    if (r.course.equals(c.id) && r.on_air) {
                        Sign sign = s.signs.get(r.id + "/" + u.id);
                        return ok("rollcall", obj("id", r.id,
                                "record", obj("answered", sign != null, "type", sign == null ? null : sign.type)));
                    }
                }
                return ok("rollcall", null);
            }
            case "getRollcallHistory": {
                User u = user(f);
                need(f, "course_id");
                Course c = s.course(f.get("course_id"));
                List<Object> list = new ArrayList<>();
                for (Rollcall r : s.rollcalls) {
                    if (!r.course.equals(c.id)) continue;
                    Sign sign = s.signs.get(r.id + "/" + u.id);
                    list.add(obj("open_time", r.open_time, "sign_time", sign == null ? null : sign.time,
                            "rollcall_type", sign == null ? "nonarrival" : sign.type));
                }
                return ok("rollcalls", list);
            }
            case "makeRollcall": {
                User u = user(f);
                need(f, "rollcall_id");
                s.sign(s.rollcall(f.get("rollcall_id")), u);
                return ok();
            }
            default:
                return null;
        }
    }

    // ---- shapes ----

    /** ProfileResult's fields, for a student. */
    private JsonObject profile(User u) {
        return obj("email", u.email, "first_name", u.firstName, "last_name", u.lastName,
                "full_name", s.fullName(u), "profile_icon", icon(u));
    }

    private JsonObject profile(Teacher t) {
        return obj("email", t.email, "first_name", t.first_name, "last_name", t.last_name,
                "full_name", t.last_name + t.first_name, "profile_icon", url(base, t.profile_icon));
    }

    private String icon(User u) {
        return url(base, u.icon == null ? DEFAULT_ICON : u.icon);
    }

    /** The course of a bulletin or forum post. */
    private String postCourse(String id) {
        for (Bulletin b : s.bulletins) {
            if (b.id.equals(id)) return b.course;
        }
        for (Post p : s.posts) {
            if (p.id.equals(id)) return p.course;
        }
        throw new Fail("NOT FOUND");
    }

    /** BulletinForumResult: a bulletin or a forum post, with its replies. */
    private JsonObject bulletinForum(String id) {
        JsonObject post = null;
        for (Bulletin b : s.bulletins) {
            if (!b.id.equals(id)) continue;
            List<Object> files = new ArrayList<>();
            for (String file : b.files) files.add(obj("origin_file_name", file, "file_url", url(base, file)));
            post = obj("title", b.title, "content", b.content, "created_time", b.created_time,
                    "user", profile(s.teacher(b.teacher)), "uploaded_files", files);
        }
        for (Post p : s.posts) {
            if (!p.id.equals(id)) continue;
            post = obj("title", p.title, "content", p.content, "created_time", p.time,
                    "user", profile(s.users.get(p.user)), "uploaded_files", new ArrayList<>());
        }
        if (post == null) throw new Fail("NOT FOUND");
        List<Object> replies = new ArrayList<>();
        for (Reply r : s.replies.getOrDefault(id, List.of())) {
            User u = s.users.get(r.user);
            replies.add(obj("content", r.content, "created_time", r.time, "full_name", s.fullName(u), "profile_icon", icon(u)));
        }
        return ok("bulletin", post, "replies", replies);
    }

    private Feedback feedback(User u, String courseId) {
        Course c = s.course(courseId);
        if (!"YES".equals(c.student_feedback)) throw new Fail("STUDENT FEEDBACK UNAVAILABLE");
        Feedback fb = new Feedback();
        fb.id = s.newId();
        fb.course = c.id;
        fb.user = u.id;
        fb.time = State.now();
        return fb;
    }

    private String chartlet(String id) {
        for (State.Chartlet c : s.chartlets) {
            if (c.id.equals(id)) return c.id;
        }
        throw new Fail("參數驗證錯誤: chartlet_id");
    }

    private JsonObject group(Group g) {
        List<Object> members = new ArrayList<>();
        for (String id : g.members) members.add(profile(s.users.get(id)));
        return obj("group_id", g.id, "group_name", g.name, "group_amount", String.valueOf(g.members.size()), "group_members", members);
    }

    private Group questionGroup(Map<String, String> f) {
        Question q = s.question(f.get("question_id"));
        Group g = s.group(f.get("group_id"));
        if (!g.questionId.equals(q.id)) throw new Fail("GROUP NOT EXIST");
        return g;
    }

    /** A folder's questions that the user has answered. */
    private List<Question> answered(User u, Folder folder) {
        List<Question> list = new ArrayList<>();
        for (Question q : s.questions) {
            if (folder.id.equals(q.folder) && isAnswered(q, u)) list.add(q);
        }
        return list;
    }

    /** When the user answered q: the answer's time, for an evaluation the latest of the user's marks. */
    private String answeredTime(Question q, User u) {
        if (!q.type.equals("evaluation")) {
            Answer a = s.answer(q, u);
            return a == null ? null : a.time;
        }
        String last = null;
        for (User target : s.targets(q)) {
            Map<String, Mark> given = s.marks(q, u.id, target.id);
            if (given == null) continue;
            for (Mark m : given.values()) {
                if (last == null || m.time.compareTo(last) > 0) last = m.time;
            }
        }
        return last;
    }

    /** An evaluation counts as answered once every other student in it is rated. */
    private boolean isAnswered(Question q, User u) {
        if (!q.type.equals("evaluation")) return s.answer(q, u) != null;
        boolean any = false;
        for (User target : s.targets(q)) {
            if (target == u) continue;
            if (s.marks(q, u.id, target.id) == null) return false;
            any = true;
        }
        return any;
    }

    private static String points(Question q, Answer a) {
        return a == null || q.type.equals("evaluation") ? null : String.valueOf(State.earnedTotal(q, a));
    }

    private static String scores(Question q) {
        return q.type.equals("evaluation") ? null : String.valueOf(State.points(q));
    }

    /** TimerEntity's fields for a number of seconds left: from the largest unit that is not zero, the larger ones null. */
    private static JsonObject timer(long left) {
        return obj("question_day", left < 86400 ? null : String.valueOf(left / 86400), "question_hour", left < 3600 ? null : String.valueOf(left / 3600 % 24),
                "question_minute", left < 60 ? null : String.valueOf(left / 60 % 60), "question_second", String.valueOf(left % 60));
    }

    /** QuestionEntity: the question as this user sees it, with the answer, its points and what was right once answered. */
    private JsonObject question(Question q, User u) {
        Answer a = s.answer(q, u);
        JsonObject o = part(q, a);
        o.addProperty("question_points", points(q, a));
        o.addProperty("question_correctness", a == null ? null : State.correctness(q, a));
        Group g = s.groupOf(q.id, u.id);
        o.addProperty("question_answer_type", q.answer_type);
        o.add("question_group", g == null ? null : group(g));
        o.addProperty("question_is_answered", yes(isAnswered(q, u)));
        o.addProperty("question_is_reanswer", yes(q.is_reanswer));
        o.addProperty("question_is_anonymous", yes(q.is_anonymous));
        o.addProperty("question_scoring_type", q.scoring_type);
        Long left = s.remaining(q);
        o.add("question_timer", left == null ? null : timer(left));
        List<Object> subs = new ArrayList<>();
        for (Question sub : q.sub_questions) subs.add(part(sub, a));
        o.add("question_sub_questions", subs.isEmpty() ? null : StubServer.json(subs));
        List<Object> evaluations = null;
        if (q.type.equals("evaluation")) {
            evaluations = new ArrayList<>();
            for (User target : s.targets(q)) {
                evaluations.add(obj("sub_evaluation_id", target.id, "sub_evaluation_profile_icon", icon(target),
                        "sub_evaluation_group_name", null, "sub_evaluation_first_name", target.firstName,
                        "sub_evaluation_last_name", target.lastName, "sub_evaluation_is_mine", yes(target == u),
                        "sub_evaluation_is_answered", yes(s.marks(q, u.id, target.id) != null)));
            }
        }
        o.add("question_sub_evaluations", StubServer.json(evaluations));
        o.add("question_inner_evaluations", null);
        return o;
    }

    /** SubQuestionEntity: one answerable part, with the user's answer in it. */
    private JsonObject part(Question p, Answer a) {
        Boolean right = State.correct(p, a);
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < p.options.size(); i++) {
            Option o = p.options.get(i);
            options.add(obj("option_id", o.id, "option_index", String.valueOf(i + 1), "option_description", o.description,
                    "option_img_url", url(base, o.img), "option_other", yes(o.other),
                    "option_correctness", a == null || right == null ? null : yes(o.correct)));
        }
        boolean multi = p.type.equals("choices");
        JsonElement userAnswer = null;
        if (a != null && a.picks.containsKey(p.id)) {
            List<String> picks = a.picks.get(p.id);
            userAnswer = multi ? StubServer.json(picks) : StubServer.json(picks.isEmpty() ? null : picks.get(0));
        } else if (a != null && a.texts.containsKey(p.id)) {
            userAnswer = StubServer.json(a.texts.get(p.id));
        }
        return obj("question_id", p.id, "question_type", p.type, "question_description", p.description,
                "question_img_url", url(base, p.img), "question_sound_url", url(base, p.sound),
                "question_scores", scores(p),
                "question_points", a == null || right == null && !p.type.equals("essay") ? null : String.valueOf(State.earned(p, a)),
                "question_correctness", a == null || right == null ? null : yes(right),
                "question_is_force_pic", yes(p.force_pic),
                "question_restrict_type", multi ? (p.restrict_type == null ? "NO" : p.restrict_type) : null,
                "question_restrict_num", multi ? String.valueOf(p.restrict_num) : null,
                "question_options", options, "question_user_answer", userAnswer,
                "question_user_answer_img", a == null ? null : url(base, a.images.get(p.id)),
                "question_other_answer", a == null ? null : a.others.get(p.id));
    }

    /** The answers field of answerClicker: one object per part, with user_answer an id, ids or text. */
    private Answer answer(Question q, String json) {
        Answer a = new Answer();
        for (JsonElement e : parseArray(json)) {
            JsonObject o = e.getAsJsonObject();
            Question part = s.questionById.get(text(o.get("question_id")));
            if (part == null || !State.parts(q).contains(part)) throw new Fail("參數驗證錯誤: question_id");
            JsonElement given = o.get("user_answer");
            if (part.type.equals("essay")) {
                a.texts.put(part.id, text(given));
                String image = text(o.get("image"));
                if (image != null && !image.isEmpty()) a.images.put(part.id, s.upload(image, text(o.get("image_type"))));
            } else {
                List<String> picks = new ArrayList<>();
                if (given != null && given.isJsonArray()) {
                    for (JsonElement id : given.getAsJsonArray()) picks.add(id.getAsString());
                } else if (text(given) != null) {
                    picks.add(text(given));
                }
                a.picks.put(part.id, picks);
            }
            String other = text(o.get("option_answer"));
            if (other != null && !other.isEmpty()) a.others.put(part.id, other);
        }
        return a;
    }

    private Question evaluationQuestion(String id) {
        Question q = s.question(id);
        if (!q.type.equals("evaluation")) throw new Fail("參數驗證錯誤: question_id");
        return q;
    }

    private static Item item(Question q, String id) {
        for (Item item : q.items) {
            if (item.id.equals(id)) return item;
        }
        throw new Fail("參數驗證錯誤: id");
    }

    /** EvaluationEntity: one rated student, with this user's marks and what the student got. */
    private JsonObject evaluation(Question q, User viewer, User target) {
        Map<String, Mark> mine = s.marks(q, viewer.id, target.id);
        Double average = s.average(q, target.id);
        List<Object> items = new ArrayList<>();
        for (Item item : q.items) {
            List<Mark> got = s.received(q, target.id, item.id);
            List<Object> scores = new ArrayList<>();
            List<Object> comments = new ArrayList<>();
            double sum = 0;
            int n = 0;
            for (Mark m : got) {
                if (m.comment != null && !m.comment.isEmpty() && !m.comment.equals("null")) comments.add(m.comment);
                if (m.score != null) {
                    sum += m.score;
                    n++;
                }
            }
            if (item.score) {
                for (int v = item.low; v <= item.high; v++) {
                    int amount = 0;
                    for (Mark m : got) {
                        if (m.score != null && m.score == v) amount++;
                    }
                    scores.add(obj("evaluation_mine_description", level(item, v), "evaluation_mine_amount", String.valueOf(amount)));
                }
            }
            Mark my = mine == null ? null : mine.get(item.id);
            items.add(obj("evaluation_sub_question_id", item.id, "evaluation_sub_question_description", item.description,
                    "evaluation_sub_question_is_score", yes(item.score), "evaluation_sub_question_is_essay", yes(item.essay),
                    "evaluation_sub_question_low_score", String.valueOf(item.low),
                    "evaluation_sub_question_middle_score", String.valueOf(item.middle),
                    "evaluation_sub_question_high_score", String.valueOf(item.high),
                    "evaluation_sub_question_score_descriptions", obj(
                            "evaluation_score_low_description", nonNull(item.low_description),
                            "evaluation_score_middle_description", nonNull(item.middle_description),
                            "evaluation_score_high_description", nonNull(item.high_description)),
                    "evaluation_sub_question_user_answer", my == null ? null : obj(
                            "evaluation_user_answer_comment", my.comment,
                            "evaluation_user_answer_score", my.score == null ? null : String.valueOf(my.score)),
                    "evaluation_sub_question_points", n == 0 ? "0" : format(sum / n),
                    "evaluation_sub_question_scores", scores, "evaluation_sub_question_comments", comments));
        }
        return obj("evaluation_name", s.fullName(target), "evaluation_profile_icon", icon(target),
                "evaluation_is_answered", yes(mine != null),
                "evaluation_average_point", average == null ? "0" : format(average),
                "evaluation_rank", String.valueOf(s.rank(q, target.id)), "evaluation_sub_questions", items);
    }

    /** A score level's text: the item's description of it, or the number. */
    static String level(Item item, int v) {
        if (v == item.low && item.low_description != null) return item.low_description;
        if (v == item.middle && item.middle_description != null) return item.middle_description;
        if (v == item.high && item.high_description != null) return item.high_description;
        return String.valueOf(v);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    static String format(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static JsonArray parseArray(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("參數驗證錯誤: answers");
        }
    }

    /** A JSON value as text; null for JSON null and for the text "null" that org.json writes for Gson's JsonNull. */
    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        String t = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return t.equals("null") ? null : t;
    }
}
