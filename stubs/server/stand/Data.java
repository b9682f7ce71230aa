/*
 * Stand-in backend (stubs/server): its data model. Everything it serves is read from data.json beside it (users
 * with their profiles and password hashes, schools, class units, groups, subjects, academic years, publishers,
 * subscriptions, votes, calendar lessons, the materials and the theme trees) and from what the requests change while it runs
 * (sessions, subscriptions, votes). Field names in data.json are the Java names in lower_snake_case; a material is
 * kept as its JSON record, in the field names of the app's DTOs.
 */
package stand;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Data {

    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public List<User> users = new ArrayList<>();
    public List<School> schools = new ArrayList<>();
    public List<AcademicYear> academicYears = new ArrayList<>();
    public List<ClassUnit> classUnits = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Subject> subjects = new ArrayList<>();
    public List<Publisher> publishers = new ArrayList<>();
    public List<Subscription> subscriptions = new ArrayList<>();
    public List<Vote> votes = new ArrayList<>();
    public List<CalendarLesson> calendarLessons = new ArrayList<>();
    public List<JsonObject> materials = new ArrayList<>();
    public List<JsonObject> thematicFrames = new ArrayList<>();

    private transient List<Material> materialList;
    private final transient Map<String, User> sessions = new ConcurrentHashMap<>();

    public static Data load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Data data = GSON.fromJson(reader, Data.class);
            data.materialList = new ArrayList<>();
            for (JsonObject record : data.materials) {
                data.materialList.add(new Material(record));
            }
            for (User user : data.users) {
                for (Profile profile : user.profiles) {
                    profile.user = user;
                }
            }
            return data;
        }
    }

    // ---- sign-in ----

    public static class User {
        public long id;
        public String login;
        public String passwordHash;
        public boolean demo;
        public String firstName;
        public String lastName;
        public String middleName;
        public String dateOfBirth;
        public String sex;
        public List<Profile> profiles = new ArrayList<>();

        /** "Last First Middle", as the e-journal writes user names. */
        public String fullName() {
            StringBuilder name = new StringBuilder();
            for (String part : new String[] {lastName, firstName, middleName}) {
                if (part != null && !part.isEmpty()) {
                    name.append(name.length() > 0 ? " " : "").append(part);
                }
            }
            return name.toString();
        }
    }

    public static class Profile {
        public long id;
        public String type;
        public long schoolId;
        public boolean agreementAccepted = true;
        public List<Long> subjectIds = new ArrayList<>();
        /** A pupil's class. */
        public Long classUnitId;
        /** A parent's children: their pupil profile ids. */
        public List<Long> childIds = new ArrayList<>();
        public transient User user;
    }

    /** Issues a new token for the user. */
    public String openSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** The user a token was issued to, or null. */
    public User sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    public User userByLogin(String login) {
        for (User user : users) {
            if (user.login != null && user.login.equalsIgnoreCase(login)) return user;
        }
        return null;
    }

    public User demoUser() {
        for (User user : users) {
            if (user.demo) return user;
        }
        return null;
    }

    public User user(long id) {
        for (User user : users) {
            if (user.id == id) return user;
        }
        return null;
    }

    public Profile profile(long id) {
        for (User user : users) {
            for (Profile profile : user.profiles) {
                if (profile.id == id) return profile;
            }
        }
        return null;
    }

    // ---- school ----

    public static class School {
        public long id;
        public String name;
        public String shortName;
        public String guid;
        public int minClassLevel;
        public int maxClassLevel;
    }

    public static class AcademicYear {
        public long id;
        public String name;
        public String beginDate;
        public String endDate;

        public boolean includes(LocalDate day) {
            return !day.isBefore(LocalDate.parse(beginDate)) && !day.isAfter(LocalDate.parse(endDate));
        }
    }

    public static class ClassUnit {
        public long id;
        public String name;
        public int classLevelId;
        public long schoolId;
    }

    /** A group is taught by one teacher (teacher_id, a profile id) to the pupils in student_ids. */
    public static class Group {
        public long id;
        public String name;
        public long subjectId;
        public long classUnitId;
        public long teacherId;
        public List<Long> studentIds = new ArrayList<>();
    }

    public static class Subject {
        public long id;
        public String name;
        public List<Integer> educationLevelIds = new ArrayList<>();
    }

    public School school(long id) {
        for (School school : schools) {
            if (school.id == id) return school;
        }
        return null;
    }

    public AcademicYear currentYear() {
        for (AcademicYear year : academicYears) {
            if (year.includes(LocalDate.now())) return year;
        }
        return null;
    }

    public ClassUnit classUnit(Long id) {
        for (ClassUnit unit : classUnits) {
            if (id != null && unit.id == id) return unit;
        }
        return null;
    }

    public Group group(long id) {
        for (Group group : groups) {
            if (group.id == id) return group;
        }
        return null;
    }

    public Subject subject(long id) {
        for (Subject subject : subjects) {
            if (subject.id == id) return subject;
        }
        return null;
    }

    /** The groups a pupil (profile id) learns in. */
    public List<Group> groupsOfPupil(long profileId) {
        List<Group> result = new ArrayList<>();
        for (Group group : groups) {
            if (group.studentIds.contains(profileId)) result.add(group);
        }
        return result;
    }

    public static class CalendarLesson {
        public long id;
        public String date;
        public long groupId;
        public long teacherId;
        public long lessonTemplateId;
        public String status;
        public boolean mono;
    }

    // ---- channels ----

    public static class Publisher {
        public long id;
        public String name;
        public boolean legalEntity;
    }

    public static class Subscription {
        public long id;
        public long userId;
        public long publishingHouseId;
    }

    public Publisher publisher(long id) {
        for (Publisher publisher : publishers) {
            if (publisher.id == id) return publisher;
        }
        return null;
    }

    public synchronized List<Subscription> subscriptionsOf(long userId) {
        List<Subscription> result = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            if (subscription.userId == userId) result.add(subscription);
        }
        return result;
    }

    /** The user's subscription to the publisher, made now unless the user has it already. */
    public synchronized Subscription subscribe(long userId, long publisherId) {
        for (Subscription subscription : subscriptions) {
            if (subscription.userId == userId && subscription.publishingHouseId == publisherId) return subscription;
        }
        Subscription subscription = new Subscription();
        subscription.id = subscriptions.stream().mapToLong(s -> s.id).max().orElse(0) + 1;
        subscription.userId = userId;
        subscription.publishingHouseId = publisherId;
        subscriptions.add(subscription);
        return subscription;
    }

    /** Removes the user's subscription with that id; false when the user has none such. */
    public synchronized boolean unsubscribe(long userId, long subscriptionId) {
        return subscriptions.removeIf(s -> s.id == subscriptionId && s.userId == userId);
    }

    // ---- materials and their ratings ----

    /** One material: its data.json record, in the field names of the app's DTOs. */
    public static class Material {
        public final JsonObject record;

        Material(JsonObject record) {
            this.record = record;
        }

        public long id() {
            return record.get("id").getAsLong();
        }

        public String type() {
            return string("type");
        }

        public String name() {
            return string("name");
        }

        public String string(String key) {
            JsonElement value = record.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public Long number(String key) {
            JsonElement value = record.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsLong();
        }

        public JsonElement get(String key) {
            return record.get(key);
        }
    }

    public List<Material> allMaterials() {
        return materialList;
    }

    public Material material(long id) {
        for (Material material : materialList) {
            if (material.id() == id) return material;
        }
        return null;
    }

    /** The material of that id and type (the app's type names: Book, GameApp, …), or null. */
    public Material material(long id, String type) {
        Material material = material(id);
        return material != null && type.equals(material.type()) ? material : null;
    }

    public static class Vote {
        public long id;
        public long userId;
        public long resourceId;
        public String resourceType;
        public int rating;
    }

    /**
     * Stars → number of votes: the votes the material's record counts ("votes", from people outside this data) and
     * those of this data's users.
     */
    public synchronized Map<Integer, Integer> votesOf(Material material) {
        Map<Integer, Integer> histogram = new TreeMap<>();
        JsonElement recorded = material.get("votes");
        if (recorded != null && recorded.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : recorded.getAsJsonObject().entrySet()) {
                histogram.merge(Integer.valueOf(entry.getKey()), entry.getValue().getAsInt(), Integer::sum);
            }
        }
        for (Vote vote : votes) {
            if (vote.resourceId == material.id() && vote.resourceType.equals(material.type())) {
                histogram.merge(vote.rating, 1, Integer::sum);
            }
        }
        return histogram;
    }

    public synchronized Vote voteOf(long userId, long resourceId, String resourceType) {
        for (Vote vote : votes) {
            if (vote.userId == userId && vote.resourceId == resourceId && vote.resourceType.equals(resourceType)) {
                return vote;
            }
        }
        return null;
    }

    public synchronized Vote vote(long id) {
        for (Vote vote : votes) {
            if (vote.id == id) return vote;
        }
        return null;
    }

    /** Records the user's stars for the material, or changes the user's earlier vote. */
    public synchronized Vote castVote(long userId, Material material, int rating) {
        Vote vote = voteOf(userId, material.id(), material.type());
        if (vote == null) {
            vote = new Vote();
            vote.id = votes.stream().mapToLong(v -> v.id).max().orElse(0) + 1;
            vote.userId = userId;
            vote.resourceId = material.id();
            vote.resourceType = material.type();
            votes.add(vote);
        }
        vote.rating = rating;
        return vote;
    }
}
