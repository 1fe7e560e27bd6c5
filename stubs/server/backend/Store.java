package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * The stand-in server's data, in memory.
 */
public class Store {

    public static class User {
        public long id;
        public String name, email, contactNo, password, loginType;
        /** "1" free, "2" monthly, "3" annual. */
        public String membershipId = "1";
        /** Paid subscription end, epoch seconds; 0 = none. */
        public long subscriptionExpiry;
        public boolean active = true;
        /** False until the sign-up code is confirmed. */
        public boolean confirmed = true;
        /** The last code sent: for the sign-up, or for a password reset while resetting. */
        public int otp;
        public boolean resetting;
        public String deviceId, deviceToken;
        public String gender, address, addressType, alternateName, alternateContact, photo;
        /** 1 is India, whose amounts the app shows in rupees. */
        public int countryId = 1;
        /** The designers who keep this person as a client or co-worker. */
        public final List<Long> designers = new ArrayList<>();
        /** The profile: occupation ("" for none) and the URLs of the photo ID and portfolio. */
        public String companyName = "", categoryId = "", categoryName = "", photoId = "", portfolio = "";
        /** A mobile number or e-mail being changed to, until its code (otp) is confirmed. */
        public String newContact;
        /** Where the user works, which the super search matches. */
        public String state = "", city = "", locality = "";
    }

    public static class Project {
        public long id;
        public String name, location, type, budget, status = "on going";
        public String professionId = "1", shareTransaction = "f", shareExpenditure = "f";
        public long startDate, handoverDate;
        public int percentCompleted;
        public long designerId;
        /** Client id to "t" (accepted) or "f" (invited). */
        public final Map<Long, String> clients = new LinkedHashMap<>();
        public final List<Long> coworkers = new ArrayList<>();
        public final List<Long> supervisors = new ArrayList<>();
        /** Co-workers and supervisors asked to join who have not answered yet. */
        public final List<Long> invited = new ArrayList<>();
        /** User id to the reminder switch, "t" or "f". */
        public final Map<Long, String> reminders = new LinkedHashMap<>();
        /** Moved to the archive: kept, but no longer among the current projects. */
        public boolean archived;
    }

    public static class Milestone {
        public long id, projectId;
        public String name;
        /** Epoch seconds. */
        public long startDate, endDate;
    }

    public static class Task {
        public long id, projectId, milestoneId, coworkerId;
        public String name, description, status = "On Going", reminder = "f";
        /** Epoch seconds: start and due. */
        public long startDate, dueDate;
        /** The designer's reference pictures and the task's documents: {name or extension, file name}. */
        public final List<String[]> images = new ArrayList<>(), documents = new ArrayList<>();
        public final List<Update> updates = new ArrayList<>();
    }

    /**
     * A status update of a task, with its comment and pictures ({name, file name}).
     */
    public static class Update {
        public String comment;
        public boolean byOwner;
        public long added = System.currentTimeMillis() / 1000;
        public final List<String[]> images = new ArrayList<>();
    }

    public static class Notification {
        public long id, userId, projectId, designerId;
        /** What it is about: "project" is an invitation to a project. */
        public String type, message, toType;
        public long entityId;
        public long subscriberId;
        public boolean read;
        /** Epoch seconds. */
        public long added = System.currentTimeMillis() / 1000;
    }

    public static class Appointment {
        public long id, projectId;
        public String subject, location;
        /** Epoch seconds. */
        public long date;
        public String description = "";
        /** The client asked to it; 0 = none. */
        public long clientId;
        /** The client's answer: "Pending", "Accepted" or "Declined". */
        public String clientResponse = "Pending";
        /** The co-workers asked to it, each with their answer as the client's. */
        public final Map<Long, String> coworkers = new LinkedHashMap<>();
    }

    public static class Note {
        public long id, projectId;
        public String title, description;
        /** The sketch's URL; "" for a text note. */
        public String sketch = "";
        /** Epoch seconds. */
        public long added = System.currentTimeMillis() / 1000;
    }

    public static class Transaction {
        public long id, projectId;
        /** "Request" (money asked of the client, or of no one when self) or "Spend" (an expense). */
        public String type, title, description, amount, status;
        /** A request that bypasses the client: the designer answers it. */
        public boolean self;
        /** Epoch seconds. */
        public long added = System.currentTimeMillis() / 1000;
        /** Image URL to its name. */
        public final Map<String, String> images = new LinkedHashMap<>();
    }

    /**
     * An approval (raised by the designer), clarification or recommendation (raised by a client or
     * co-worker). status is "New" until answered: "Accepted", "Rejected" or "Need to Discuss",
     * with comments the answer.
     */
    public static class Communication {
        public long id, projectId, raisedBy;
        public String type, category, subCategory = "", title, description = "";
        public String status = "New", comments = "";
        /** Epoch seconds. */
        public long added = System.currentTimeMillis() / 1000;
        /** {id, fileUrl, fileName} each; a document also has its extension. */
        public final JsonArray images = new JsonArray(), documents = new JsonArray();
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Project> projects = new LinkedHashMap<>();
    public final Map<Long, Appointment> appointments = new LinkedHashMap<>();
    public final Map<Long, Notification> notifications = new LinkedHashMap<>();
    public final Map<Long, Milestone> milestones = new LinkedHashMap<>();
    public final Map<Long, Task> tasks = new LinkedHashMap<>();
    public final Map<Long, Note> notes = new LinkedHashMap<>();
    /** Professions (with the milestones a new project of each gets) and countries: reference.json. */
    public final JsonObject reference = JsonParser.parseReader(new InputStreamReader(
            Store.class.getResourceAsStream("/reference.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    public final Map<Long, Transaction> transactions = new LinkedHashMap<>();
    public final Map<Long, Communication> communications = new LinkedHashMap<>();
    /** Uploaded files by name, served back under baseUrl + "/files/". */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public String baseUrl;
    private long nextId = 1;
    private final SecureRandom random = new SecureRandom();

    /**
     * The name under which an uploaded file's URL serves it.
     */
    public static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Keeps an uploaded Base64 file and answers the URL that serves it back.
     */
    public String saveFile(String base64, String extension) {
        String name = newId() + "." + extension;
        files.put(name, Base64.getMimeDecoder().decode(base64));
        return baseUrl + "/files/" + name;
    }

    /**
     * Keeps an uploaded attachment: {id, fileUrl, fileName}, the name being the one given or
     * else the stored file's.
     */
    public JsonObject attachment(String base64, String extension, String name) {
        String url = saveFile(base64, extension);
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(newId()));
        json.addProperty("fileUrl", url);
        json.addProperty("fileName", name == null || name.isEmpty() ? url.substring(url.lastIndexOf('/') + 1) : name);
        return json;
    }

    public Communication addCommunication(Project project, User raisedBy, String type, String title, String category) {
        Communication communication = new Communication();
        communication.id = newId();
        communication.projectId = project.id;
        communication.raisedBy = raisedBy.id;
        communication.type = type;
        communication.title = title;
        communication.category = category;
        communications.put(communication.id, communication);
        return communication;
    }

    /**
     * The name of the country with this id; "" for none.
     */
    public String countryName(int countryId) {
        for (JsonElement country : reference.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("id").getAsString().equals(String.valueOf(countryId))) {
                return country.getAsJsonObject().get("country").getAsString();
            }
        }
        return "";
    }

    public long newId() {
        return nextId++;
    }

    /**
     * A new four-digit code, never the last one sent.
     */
    public int newCode(int last) {
        int code;
        do {
            code = 1000 + random.nextInt(9000);
        } while (code == last);
        return code;
    }

    public User addUser(String name, String email, String contactNo, String password, String loginType) {
        User user = new User();
        user.id = newId();
        user.name = name;
        user.email = email;
        user.contactNo = contactNo;
        user.password = password;
        user.loginType = loginType;
        users.put(user.id, user);
        return user;
    }

    public Project addProject(String name, String location, User designer) {
        Project project = new Project();
        project.id = newId();
        project.name = name;
        project.location = location;
        project.type = "Residential";
        project.budget = "500000";
        project.designerId = designer.id;
        project.startDate = System.currentTimeMillis() / 1000;
        project.handoverDate = project.startDate + 90L * 24 * 60 * 60;
        projects.put(project.id, project);
        return project;
    }

    public Milestone addMilestone(Project project, String name, long startDate, long endDate) {
        Milestone milestone = new Milestone();
        milestone.id = newId();
        milestone.projectId = project.id;
        milestone.name = name;
        milestone.startDate = startDate;
        milestone.endDate = endDate;
        milestones.put(milestone.id, milestone);
        return milestone;
    }

    public Task addTask(Milestone milestone, String name, User coworker, long dueDate) {
        Task task = new Task();
        task.id = newId();
        task.projectId = milestone.projectId;
        task.milestoneId = milestone.id;
        task.name = name;
        task.description = "";
        task.coworkerId = coworker.id;
        task.startDate = milestone.startDate;
        task.dueDate = dueDate;
        tasks.put(task.id, task);
        return task;
    }

    /**
     * "Completed" when every task of it is, "Delayed" once its end has passed, else "on going".
     */
    public String status(Milestone milestone) {
        int total = 0, done = 0;
        for (Task task : tasks.values()) {
            if (task.milestoneId == milestone.id) {
                total++;
                done += "Completed".equalsIgnoreCase(task.status) ? 1 : 0;
            }
        }
        if (total > 0 && done == total) {
            return "Completed";
        }
        return milestone.endDate < System.currentTimeMillis() / 1000 ? "Delayed" : "on going";
    }

    public Appointment addAppointment(Project project, String subject, long date) {
        Appointment appointment = new Appointment();
        appointment.id = newId();
        appointment.projectId = project.id;
        appointment.subject = subject;
        appointment.location = project.location;
        appointment.date = date;
        appointments.put(appointment.id, appointment);
        return appointment;
    }

    public Note addNote(Project project, String title, String description) {
        Note note = new Note();
        note.id = newId();
        note.projectId = project.id;
        note.title = title;
        note.description = description;
        notes.put(note.id, note);
        return note;
    }

    /**
     * What the project's expenses add up to.
     */
    public long spent(Project project) {
        long total = 0;
        for (Transaction transaction : transactions.values()) {
            if (transaction.projectId == project.id && "Spend".equals(transaction.type)) {
                total += Long.parseLong(transaction.amount);
            }
        }
        return total;
    }

    /**
     * A new request ("New") or expense ("Spent") of the project.
     */
    public Transaction addTransaction(Project project, String type, String title, String amount) {
        Transaction transaction = new Transaction();
        transaction.id = newId();
        transaction.projectId = project.id;
        transaction.type = type;
        transaction.title = title;
        transaction.description = "";
        transaction.amount = amount;
        transaction.status = "Request".equals(type) ? "New" : "Spent";
        transactions.put(transaction.id, transaction);
        return transaction;
    }

    public Notification notify(User to, String type, String message, Project project, long entityId) {
        Notification notification = new Notification();
        notification.id = newId();
        notification.userId = to.id;
        notification.subscriberId = to.id;
        notification.type = type;
        notification.message = message;
        notification.toType = "c".equals(to.loginType) ? "Client" : "d".equals(to.loginType) ? "Designer" : "Co-Worker";
        notification.projectId = project.id;
        notification.designerId = project.designerId;
        notification.entityId = entityId;
        notifications.put(notification.id, notification);
        return notification;
    }

    /**
     * Asks a client or co-worker to join the project: a "project" notification that they accept or
     * reject.
     */
    public Notification invite(Project project, User user) {
        if ("c".equals(user.loginType)) {
            project.clients.put(user.id, "f");
        } else {
            project.invited.add(user.id);
        }
        return notify(user, "project", users.get(project.designerId).name + " asks you to join " + project.name + ".", project, project.id);
    }

    /**
     * The user that the request's userId names; null for none.
     */
    public User user(JsonObject request) {
        JsonElement userId = request.get("userId");
        return userId == null ? null : users.get(userId.getAsLong());
    }

    /**
     * The request's user while their session is valid; null for an unknown or inactive user.
     */
    public User sessionUser(JsonObject request) {
        User user = user(request);
        return user != null && user.active ? user : null;
    }

    /**
     * An answer for a signed-in user.
     */
    public interface UserEndpoint {
        JsonObject answer(JsonObject request, User user);
    }

    /**
     * The endpoint, behind the check that the request's user has a valid session: 410 otherwise.
     */
    public Function<JsonObject, JsonObject> signedIn(UserEndpoint endpoint) {
        return request -> {
            User user = sessionUser(request);
            return user == null ? StandInServer.expired() : endpoint.answer(request, user);
        };
    }

    /**
     * A date and time as the app shows it, e.g. "05th Mar 2020 10:30 AM".
     */
    public static String dateTime(long seconds) {
        return date(seconds) + new SimpleDateFormat(" hh:mm a", Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    /**
     * A date as the app shows it, e.g. "05th Mar 2020".
     */
    public static String date(long seconds) {
        Date date = new Date(seconds * 1000);
        String day = new SimpleDateFormat("dd", Locale.ENGLISH).format(date);
        int d = Integer.parseInt(day);
        String suffix = d >= 11 && d <= 13 ? "th" : d % 10 == 1 ? "st" : d % 10 == 2 ? "nd" : d % 10 == 3 ? "rd" : "th";
        return day + suffix + new SimpleDateFormat(" MMM yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * The user's part in the project: "Designer", "Supervisor", "Client" or "Co-Worker"; null for
     * none.
     */
    public String role(Project project, long userId) {
        if (project.designerId == userId) {
            return "Designer";
        } else if (project.supervisors.contains(userId)) {
            return "Supervisor";
        } else if (project.clients.containsKey(userId)) {
            return "Client";
        } else if (project.coworkers.contains(userId)) {
            return "Co-Worker";
        }
        return null;
    }

    /**
     * Demo data for a stand-alone run: a designer without a subscription, her client and her
     * co-worker, each with the password "secret", sharing one project with a milestone and its task,
     * an appointment, transactions and an approval; and an archived project of hers with a
     * milestone and its task.
     */
    public void seed() {
        User designer = addUser("Dana Designer", "dana@example.com", "9000000001", "secret", "d");
        User client = addUser("Carl Client", "carl@example.com", "9000000002", "secret", "c");
        User coworker = addUser("Wendy Worker", "wendy@example.com", "9000000003", "secret", "w");
        client.designers.add(designer.id);
        coworker.designers.add(designer.id);
        Project project = addProject("Sea View Flat", "Harbour Road 4", designer);
        project.clients.put(client.id, "t");
        project.coworkers.add(coworker.id);
        addAppointment(project, "Site visit", System.currentTimeMillis() / 1000 + 3L * 24 * 60 * 60);
        Milestone concept = addMilestone(project, "Concept", project.startDate, project.startDate + 30L * 24 * 60 * 60);
        addTask(concept, "Mood board", coworker, concept.endDate);
        addTransaction(project, "Request", "Floor tiles", "25000");
        addTransaction(project, "Spend", "Paint", "1200");
        addCommunication(project, designer, "Approval", "Kitchen tiles", "Flooring").description = "Grey matt tiles, 60 x 60.";
        Project old = addProject("Hill Road House", "Hill Road 2", designer);
        old.archived = true;
        old.coworkers.add(coworker.id);
        Milestone handover = addMilestone(old, "Handover", old.startDate, old.handoverDate);
        addTask(handover, "Snag list", coworker, handover.endDate);
    }
}
