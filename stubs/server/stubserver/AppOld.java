// Stand-in for the app's servers (stubs/server): the oldest API, index.php/app/<name>, as the
// Apache HttpClient screens post it and read it with org.json (current_clicker also with Gson).
// Its status is the text "OK" or what went wrong. Peer evaluations are served as questions whose
// ids carry the evaluation and the rated student: peer id = question id * 1000 + student id, item
// id = peer id * 10 + item index, score option id = item id * 10 + score.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.url;
import static stubserver.StubServer.yes;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State.Answer;
import stubserver.State.Chartlet;
import stubserver.State.Course;
import stubserver.State.Fail;
import stubserver.State.Feedback;
import stubserver.State.Group;
import stubserver.State.Item;
import stubserver.State.Mark;
import stubserver.State.Option;
import stubserver.State.Question;
import stubserver.State.User;

class AppOld {
    private static final String NONE = "false";

    private final State s;
    private String base;

    AppOld(State state) {
        this.s = state;
    }

    JsonObject handle(String name, Map<String, String> f, String base) {
        this.base = base;
        try {
            return call(name, f);
        } catch (Fail e) {
            return obj("status", e.getMessage());
        }
    }

    private static JsonObject ok(Object... pairs) {
        JsonObject o = obj("status", "OK");
        JsonObject rest = obj(pairs);
        for (Map.Entry<String, com.google.gson.JsonElement> e : rest.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private User user(Map<String, String> f) {
        StubServer.need(f, "user_id", "accessToken");
        return s.auth(f.get("user_id"), f.get("accessToken"));
    }

    private JsonObject call(String name, Map<String, String> f) {
        switch (name) {
            case "current_clicker": {
                User u = user(f);
                StubServer.need(f, "course_id");
                Question q = s.running(s.course(f.get("course_id")).id);
                if (q == null) return obj("status", "No Running Clicker");
                return q.type.equals("evaluation") ? peers(q, u) : clicker(q, u, false);
            }
            case "one_clicker":
            case "my_evaluation_result": {
                User u = user(f);
                StubServer.need(f, "clicker_question_id");
                String id = f.get("clicker_question_id");
                if (s.questionById.containsKey(id)) {
                    Question q = s.question(id);
                    return q.type.equals("evaluation") ? peers(q, u) : clicker(q, u, true);
                }
                int peer = number(id);
                return peerQuestion(evaluation(peer / 1000), target(peer), u, name.equals("my_evaluation_result"));
            }
            case "create_combo_clicker_result":
                return answer(f);
            case "exist_groups": {
                user(f);
                StubServer.need(f, "question_id");
                List<Object> list = new ArrayList<>();
                for (Group g : s.groups(s.question(f.get("question_id")).id)) {
                    List<Object> members = new ArrayList<>();
                    for (String id : g.members) {
                        User m = s.users.get(id);
                        // Clicker reads the e-mail as "accout", the other screens as "account".
                        members.add(obj("id", m.id, "first_name", m.firstName, "last_name", m.lastName,
                                "account", m.email, "accout", m.email, "profile_icon", icon(m)));
                    }
                    list.add(obj("id", g.id, "name", g.name, "members", members));
                }
                return ok("groups", list);
            }
            case "create_group": {
                User u = user(f);
                StubServer.need(f, "question_id", "name");
                s.createGroup(s.question(f.get("question_id")), u, f.get("name"));
                return ok();
            }
            case "join_group": {
                User u = user(f);
                StubServer.need(f, "question_id", "group_id");
                Group g = s.group(f.get("group_id"));
                if (!g.questionId.equals(f.get("question_id"))) throw new Fail("GROUP NOT EXIST");
                try {
                    s.joinGroup(g, u);
                } catch (Fail e) {
                    if (e.getMessage().equals("GROUP IS FULL")) return obj("status", "group is full");
                    if (e.getMessage().equals("ALREADY HAS GROUP")) return obj("status", "already has group");
                    throw e;
                }
                return ok();
            }
            case "leave_group": {
                User u = user(f);
                StubServer.need(f, "group_id");
                s.leaveGroup(s.group(f.get("group_id")), u);
                return ok();
            }
            case "getChartlets": {
                User u = user(f);
                StubServer.need(f, "course_id");
                Course c = s.course(f.get("course_id"));
                List<Object> list = new ArrayList<>();
                for (Chartlet ch : s.chartlets) list.add(obj("id", ch.id, "chartlet_text", ch.text, "file_url", url(base, ch.icon)));
                boolean answered = false;
                for (Feedback fb : s.feedbacks) {
                    if (fb.course.equals(c.id) && fb.user.equals(u.id) && fb.chartlet != null) answered = true;
                }
                return ok("user_chartlets", list, "student_answered", String.valueOf(answered),
                        "teacher_online", String.valueOf(c.chartlets_open));
            }
            case "postFeedback": {
                User u = user(f);
                StubServer.need(f, "course_id", "chartlet_id");
                Course c = s.course(f.get("course_id"));
                if (!c.chartlets_open) throw new Fail("FUNCTION CLOSED");
                Feedback fb = new Feedback();
                for (Chartlet ch : s.chartlets) {
                    if (ch.id.equals(f.get("chartlet_id"))) fb.chartlet = ch.id;
                }
                if (fb.chartlet == null) throw new Fail("參數驗證錯誤: chartlet_id");
                fb.id = s.newId();
                fb.course = c.id;
                fb.user = u.id;
                fb.time = State.now();
                s.feedbacks.add(fb);
                return ok();
            }
            default:
                return null;
        }
    }

    private String icon(User u) {
        return url(base, u.icon == null ? "default_icon.png" : u.icon);
    }

    private static String media(String url) {
        return url == null ? NONE : url;
    }

    private static int number(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw new Fail("QUESTION NOT EXIST");
        }
    }

    private Question evaluation(int id) {
        Question q = s.question(String.valueOf(id));
        if (!q.type.equals("evaluation")) throw new Fail("QUESTION NOT EXIST");
        return q;
    }

    private User target(int peer) {
        User u = s.users.get(String.valueOf(peer % 1000));
        if (u == null) throw new Fail("SUB EVALUATION NOT EXIST");
        return u;
    }

    /** A reply with a question under "clicker": the user's answer state, group and the question. */
    private JsonObject clicker(Question q, User u, boolean history) {
        Answer a = s.answer(q, u);
        Group g = s.groupOf(q.id, u.id);
        List<Object> partners = new ArrayList<>();
        if (g != null) {
            for (String id : g.members) {
                User m = s.users.get(id);
                partners.add(obj("user_id", m.id, "first_name", m.firstName, "last_name", m.lastName,
                        "name", g.name, "account", m.email, "profile_icon", icon(m)));
            }
        }
        JsonObject question = part(q, a, history, base);
        boolean combo = !q.sub_questions.isEmpty();
        question.addProperty("is_combo", yes(combo));
        question.addProperty("is_quiz", yes(q.type.equals("quiz")));
        question.addProperty("is_group", yes(!"personal".equals(q.answer_type)));
        question.addProperty("group_size", q.group_size);
        question.addProperty("is_reanswer", yes(q.is_reanswer));
        question.addProperty("belong_evaluation", false);
        question.addProperty("pdf_url", NONE);
        List<Object> combos = new ArrayList<>();
        for (Question sub : q.sub_questions) {
            JsonObject c = part(sub, a, history, base);
            // The screens take a part without a picture as a null img_url (a question's is "false").
            if (sub.img == null) c.add("img_url", com.google.gson.JsonNull.INSTANCE);
            c.addProperty("scores", String.valueOf(sub.points));
            if (history && a != null && State.correct(sub, a) != null) c.addProperty("get_scores", String.valueOf(State.earned(sub, a)));
            c.addProperty("essay_answer", NONE);
            combos.add(c);
        }
        question.add("combos", StubServer.json(combos));
        return ok("is_evaluation", "NO", "clicker", obj("vote", yes(a != null),
                "already_answered_and_can_be_modified", yes(a != null && q.is_reanswer),
                "group_id", g == null ? "0" : g.id, "partners", partners, "question", question));
    }

    /** The fields that a question and a combo's part share (also app_v2's getCurrentQuestion). */
    static JsonObject part(Question p, Answer a, boolean history, String base) {
        List<String> picks = a == null ? List.of() : a.picks.getOrDefault(p.id, List.of());
        String vote = a == null ? "" : a.texts.containsKey(p.id) ? a.texts.get(p.id) : picks.isEmpty() ? "" : picks.get(0);
        List<Object> votes = new ArrayList<>();
        for (String id : picks) votes.add(obj("clicker_option_id", id));
        List<Object> options = new ArrayList<>();
        List<Object> correct = new ArrayList<>();
        for (int i = 0; i < p.options.size(); i++) {
            Option o = p.options.get(i);
            JsonObject option = obj("id", o.id, "index", i + 1, "description", o.description, "img_url", media(url(base, o.img)),
                    "other", yes(o.other));
            if (history) {
                option.addProperty("correctness", yes(o.correct));
                option.addProperty("isAnswer", o.correct);
            }
            options.add(option);
            if (o.correct) correct.add(o.id);
        }
        JsonObject o = obj("id", p.id, "description", p.description,
                // QuestionAdapter (Gson) reads the description under this spelling.
                "descriptioin", p.description,
                "img_url", media(url(base, p.img)), "sound_url", media(url(base, p.sound)),
                "is_multi", yes(p.type.equals("choices")), "is_essay", yes(p.type.equals("essay")),
                "vote", vote, "votes", votes, "options", options,
                "click_restrict", obj("restrict_num", String.valueOf(p.restrict_num),
                        "restrict_type", p.restrict_type == null ? "NONE" : p.restrict_type));
        if (history) o.add("correct_array", StubServer.json(correct));
        return o;
    }

    /** An evaluation as the list of students to rate. */
    private JsonObject peers(Question q, User u) {
        List<Object> list = new ArrayList<>();
        for (User target : s.targets(q)) {
            list.add(obj("id", String.valueOf(Integer.parseInt(q.id) * 1000 + Integer.parseInt(target.id)),
                    "peer_name", s.fullName(target), "is_mine", yes(target == u),
                    "is_evaluated", s.marks(q, u.id, target.id) != null, "profile_icon", icon(target)));
        }
        return ok("is_evaluation", "YES", "id", q.id, "is_group", "NO", "group_id", "0", "partners", new ArrayList<>(),
                "title", q.description, "evaluation_questions", list);
    }

    /** One student of an evaluation as a combo question: a part per item, a score item's options its levels. */
    private JsonObject peerQuestion(Question q, User target, User viewer, boolean mine) {
        if (!s.students(q.course).contains(target.id)) throw new Fail("SUB EVALUATION NOT EXIST");
        int peer = Integer.parseInt(q.id) * 1000 + Integer.parseInt(target.id);
        Map<String, Mark> given = s.marks(q, viewer.id, target.id);
        List<Object> combos = new ArrayList<>();
        for (int i = 0; i < q.items.size(); i++) {
            Item item = q.items.get(i);
            int id = peer * 10 + i;
            Mark m = given == null ? null : given.get(item.id);
            List<Object> options = new ArrayList<>();
            if (item.score) {
                for (int v = item.low; v <= item.high; v++) {
                    options.add(obj("id", String.valueOf(id * 10 + v), "index", v, "description", AppV2.level(item, v),
                            "img_url", NONE, "correctness", "NO"));
                }
            }
            String vote = m == null ? "" : item.score ? (m.score == null ? "" : String.valueOf(id * 10 + m.score)) : m.comment;
            JsonObject c = obj("id", String.valueOf(id), "description", item.description, "is_essay", yes(item.essay),
                    "is_multi", "NO", "img_url", null, "sound_url", NONE, "vote", vote == null ? "" : vote,
                    "votes", new ArrayList<>(), "options", options, "correct_array", new ArrayList<>(),
                    "click_restrict", obj("restrict_num", "0", "restrict_type", "NONE"));
            if (mine && item.score) {
                double sum = 0;
                int n = 0;
                for (Mark got : s.received(q, target.id, item.id)) {
                    if (got.score != null) {
                        sum += got.score;
                        n++;
                    }
                }
                c.addProperty("average_point", n == 0 ? "0" : AppV2.format(sum / n));
            }
            combos.add(c);
        }
        JsonObject question = obj("id", String.valueOf(peer), "description", s.fullName(target),
                "descriptioin", s.fullName(target), "img_url", NONE, "sound_url", NONE, "pdf_url", NONE,
                "is_multi", "NO", "is_combo", "YES", "is_quiz", "NO", "is_essay", "NO", "is_group", "NO",
                "group_size", 0, "is_reanswer", "NO", "belong_evaluation", true, "vote", "", "votes", new ArrayList<>(),
                "options", new ArrayList<>(), "correct_array", new ArrayList<>(), "combos", combos,
                "click_restrict", obj("restrict_num", "0", "restrict_type", "NONE"));
        if (mine) {
            Double average = s.average(q, target.id);
            question.addProperty("average_point", average == null ? "0" : AppV2.format(average));
            question.addProperty("rank", String.valueOf(s.rank(q, target.id)));
        }
        return ok("is_evaluation", "NO", "clicker", obj("vote", yes(given != null),
                "already_answered_and_can_be_modified", "NO", "group_id", "0", "partners", new ArrayList<>(),
                "question", question));
    }

    /**
     * create_combo_clicker_result: types[i], question_ids[i] and option_ids[i] (an option id, ids
     * joined by commas, or the essay's text), option_answers[0] the "other" text. A group's members
     * are posted one by one with the poster's token, so a token of the same group is taken too.
     */
    private JsonObject answer(Map<String, String> f) {
        StubServer.need(f, "user_id", "accessToken", "question_ids[0]");
        List<String> ids = new ArrayList<>();
        for (int i = 0; f.containsKey("question_ids[" + i + "]"); i++) ids.add(f.get("question_ids[" + i + "]"));
        Question first = s.questionById.get(ids.get(0));
        if (first == null) return answerEvaluation(f, ids);
        Question q = first.parent == null ? first : first.parent;
        User u = s.users.get(f.get("user_id"));
        String owner = s.tokens.get(f.get("accessToken"));
        Group g = u == null ? null : s.groupOf(q.id, u.id);
        if (u == null || owner == null || !(owner.equals(u.id) || g != null && g.members.contains(owner))) {
            throw new Fail("ACCESSTOKEN WRONG");
        }
        Answer a = new Answer();
        for (int i = 0; i < ids.size(); i++) {
            Question part = s.questionById.get(ids.get(i));
            if (part == null || !State.parts(q).contains(part)) throw new Fail("參數驗證錯誤: question_ids");
            String given = f.getOrDefault("option_ids[" + i + "]", "");
            if (part.type.equals("essay")) a.texts.put(part.id, given);
            else a.picks.put(part.id, given.isEmpty() ? List.of() : Arrays.asList(given.split(",")));
        }
        String other = f.get("option_answers[0]");
        if (other != null && !other.isEmpty()) a.others.put(ids.get(0), other);
        try {
            s.record(q, u, a);
        } catch (Fail e) {
            if (e.getMessage().equals("QUESTION NOT ACTIVE")) return ok("pass", "NO");
            throw e;
        }
        return ok("pass", "YES");
    }

    /** The answer to one student of an evaluation: its items' ids carry the evaluation and the student. */
    private JsonObject answerEvaluation(Map<String, String> f, List<String> ids) {
        User u = user(f);
        int peer = number(ids.get(0)) / 10;
        Question q = evaluation(peer / 1000);
        User target = target(peer);
        Map<String, Mark> given = new LinkedHashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            int id = number(ids.get(i));
            if (id / 10 != peer || id % 10 >= q.items.size()) throw new Fail("參數驗證錯誤: question_ids");
            Item item = q.items.get(id % 10);
            String value = f.getOrDefault("option_ids[" + i + "]", "");
            Mark m = new Mark();
            if (item.score && !value.isEmpty()) m.score = number(value) % 10;
            if (item.essay) m.comment = value;
            given.put(item.id, m);
        }
        try {
            s.mark(q, u, target.id, given);
        } catch (Fail e) {
            if (e.getMessage().equals("QUESTION NOT ACTIVE")) return ok("pass", "NO");
            throw e;
        }
        return ok("pass", "YES");
    }
}
