package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's data, in memory.
 */
public class Store {

    public static class User {
        public long id;
        public String name, email, contactNo, password, loginType;
        public String membershipId;
        /** Paid subscription end, epoch seconds; 0 = none. */
        public long subscriptionExpiry;
        public boolean active = true;
        /** False until the sign-up code is confirmed. */
        public boolean confirmed = true;
        /** The last code sent: for the sign-up, or for a password reset while resetting. */
        public int otp;
        public boolean resetting;
        public String deviceId, deviceToken;
    }

    public static class Project {
        public long id;
        public String name, location, type, budget, status = "on going";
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

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Project> projects = new LinkedHashMap<>();
    public final Map<Long, Appointment> appointments = new LinkedHashMap<>();
    public final Map<Long, Notification> notifications = new LinkedHashMap<>();
    /** Uploaded files by name, served back under baseUrl + "/files/". */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public String baseUrl;
    private long nextId = 1;

    /**
     * Keeps an uploaded Base64 file and answers the URL that serves it back.
     */
    public String saveFile(String base64, String extension) {
        String name = newId() + "." + extension;
        files.put(name, Base64.getMimeDecoder().decode(base64));
        return baseUrl + "/files/" + name;
    }

    public long newId() {
        return nextId++;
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

    public Notification notify(User to, String type, String message, Project project, long entityId) {
        Notification notification = new Notification();
        notification.id = newId();
        notification.userId = to.id;
        notification.type = type;
        notification.message = message;
        notification.toType = "c".equals(to.loginType) ? "Client" : "Co-Worker";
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
     * Demo data for a stand-alone run: a designer without a subscription, a client and a
     * co-worker, each with the password "secret", sharing one project with an appointment.
     */
    public void seed() {
        User designer = addUser("Dana Designer", "dana@example.com", "9000000001", "secret", "d");
        User client = addUser("Carl Client", "carl@example.com", "9000000002", "secret", "c");
        User coworker = addUser("Wendy Worker", "wendy@example.com", "9000000003", "secret", "w");
        Project project = addProject("Sea View Flat", "Harbour Road 4", designer);
        project.clients.put(client.id, "t");
        project.coworkers.add(coworker.id);
        addAppointment(project, "Site visit", System.currentTimeMillis() / 1000 + 3L * 24 * 60 * 60);
    }
}
