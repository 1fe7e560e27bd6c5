package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

import static backend.StandInServer.reply;

/**
 * The project list and the project reminders.
 */
class Projects {

    private final Store store;

    Projects(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("GetProjects", this::getProjects);
        endpoints.put("AddProjectReminder", this::addProjectReminder);
        endpoints.put("GetAppointmentReminder", this::getAppointmentReminder);
    }

    private JsonObject getProjects(JsonObject request) {
        Store.User user = store.user(request);
        if (user == null || !user.active) {
            return reply(410, "Your session has expired.");
        }
        String status = request.has("projectStatus") ? request.get("projectStatus").getAsString() : "";
        JsonArray list = new JsonArray();
        for (Store.Project project : store.projects.values()) {
            String role = store.role(project, user.id);
            if (role != null && (status.isEmpty() || status.equalsIgnoreCase(project.status))) {
                list.add(project(project, user, role));
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("projectList", list);
        return reply;
    }

    /**
     * The project as the user sees it: the designer sees the client, everyone else the designer.
     */
    private JsonObject project(Store.Project project, Store.User user, String role) {
        Store.User other = store.users.get(project.designerId);
        if ("Designer".equals(role) && !project.clients.isEmpty()) {
            other = store.users.get(project.clients.keySet().iterator().next());
        }
        JsonObject json = new JsonObject();
        json.addProperty("projectId", String.valueOf(project.id));
        json.addProperty("projectName", project.name);
        json.addProperty("location", project.location);
        json.addProperty("projectType", project.type);
        json.addProperty("budget", project.budget);
        json.addProperty("projectStatus", project.status);
        json.addProperty("executionstartdate", Store.date(project.startDate));
        json.addProperty("handoverdate", Store.date(project.handoverDate));
        json.addProperty("percentCompleted", String.valueOf(project.percentCompleted));
        json.addProperty("projectRole", role);
        json.addProperty("clientStatus", project.clients.getOrDefault(user.id, ""));
        json.addProperty("reminder", project.reminders.getOrDefault(user.id, "f"));
        json.addProperty("displayUserId", String.valueOf(other.id));
        json.addProperty("displayUserName", other.name);
        json.addProperty("displayUserPhone", other.contactNo);
        json.addProperty("displayUserEmail", other.email);
        return json;
    }

    /**
     * Turns the user's reminders of a project on ("t") or off, and answers the project's coming
     * appointments, whose alarms the app then sets or cancels.
     */
    private JsonObject addProjectReminder(JsonObject request) {
        Store.User user = store.user(request);
        Store.Project project = store.projects.get(request.get("projectId").getAsLong());
        if (user == null || !user.active) {
            return reply(410, "Your session has expired.");
        }
        if (project == null || store.role(project, user.id) == null) {
            return reply(9, "Project not found.");
        }
        String reminder = "t".equals(request.get("reminder").getAsString()) ? "t" : "f";
        project.reminders.put(user.id, reminder);
        JsonObject reply = reply(0, "t".equals(reminder) ? "Reminders are on." : "Reminders are off.");
        reply.addProperty("reminderStatus", reminder);
        JsonArray list = new JsonArray();
        appointments(project, list);
        reply.add("appointmentReminder", list);
        return reply;
    }

    /**
     * The coming appointments of every project whose reminders the user has on.
     */
    private JsonObject getAppointmentReminder(JsonObject request) {
        Store.User user = store.user(request);
        JsonArray list = new JsonArray();
        for (Store.Project project : store.projects.values()) {
            if (user != null && "t".equals(project.reminders.get(user.id))) {
                appointments(project, list);
            }
        }
        if (user != null) {
            Appointments.reminders(store, user, list);
        }
        JsonObject reply = reply(0, "");
        reply.add("appointmentReminder", list);
        return reply;
    }

    private void appointments(Store.Project project, JsonArray list) {
        long now = System.currentTimeMillis() / 1000;
        for (Store.Appointment appointment : store.appointments.values()) {
            if (appointment.projectId == project.id && appointment.date > now) {
                JsonObject json = new JsonObject();
                json.addProperty("id", String.valueOf(appointment.id));
                json.addProperty("date", appointment.date);
                json.addProperty("subject", appointment.subject);
                json.addProperty("location", appointment.location);
                list.add(json);
            }
        }
    }
}
