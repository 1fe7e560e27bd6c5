/*
 * Serves a project's appointments through handlers put in the shared endpoint map under their
 * request names, each registered through store.signedIn and given the request's user along with
 * the request. It lists a project's appointments, latest first, either all of them for the
 * designer or a supervisor, or only those the user is asked to, and refuses an empty list with
 * code 9. Only the project's designer creates, edits or deletes an appointment; on an edit, people
 * asked again keep their answers, newly asked ones start as "Pending", and each person asked gets
 * a notification. The client or a co-worker asked records an accept or a decline. The static
 * reminder step collects future appointments of projects the user owns or that the user accepted,
 * skipping any project whose reminder setting for the user is "t".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
 * Appointments: a project's list (all of it, or the user's own), scheduling and editing, deleting,
 * the answers of the people asked, and the reminders of those the user owns or accepted.
 */
class Appointments {

    private final Store store;

    Appointments(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("getScheduleAppointment", store.signedIn(this::getScheduleAppointment));
        endpoints.put("getUsersAppointment", store.signedIn(this::getUsersAppointment));
        endpoints.put("scheduleAppointment", store.signedIn(this::scheduleAppointment));
        endpoints.put("DeleteScheduleAppoinemt", store.signedIn(this::delete));
        endpoints.put("addAppointmentCoworker", store.signedIn(this::answer));
    }

    private Store.Project project(JsonObject request) {
        return request.has("projectId") ? store.projects.get(request.get("projectId").getAsLong()) : null;
    }

    private Store.Appointment appointment(JsonObject request) {
        String id = request.has("appointmentId") ? request.get("appointmentId").getAsString() : "";
        return id.isEmpty() ? null : store.appointments.get(Long.parseLong(id));
    }

    /**
     * Every appointment of the project, for its owner and supervisors.
     */
    private JsonObject getScheduleAppointment(JsonObject request, Store.User user) {
        Store.Project project = project(request);
        String role = project == null ? null : store.role(project, user.id);
        if (!"Designer".equals(role) && !"Supervisor".equals(role)) {
            return reply(9, "Only the project's owner and supervisors see all its appointments.");
        }
        List<Store.Appointment> found = new ArrayList<>();
        for (Store.Appointment appointment : store.appointments.values()) {
            if (appointment.projectId == project.id) {
                found.add(appointment);
            }
        }
        return list(found, user);
    }

    /**
     * The project's appointments that the user is asked to.
     */
    private JsonObject getUsersAppointment(JsonObject request, Store.User user) {
        Store.Project project = project(request);
        List<Store.Appointment> found = new ArrayList<>();
        for (Store.Appointment appointment : store.appointments.values()) {
            if (project != null && appointment.projectId == project.id
                    && (appointment.clientId == user.id || appointment.coworkers.containsKey(user.id))) {
                found.add(appointment);
            }
        }
        return list(found, user);
    }

    /**
     * The appointments, latest first; none is refused with 9.
     */
    private JsonObject list(List<Store.Appointment> appointments, Store.User user) {
        if (appointments.isEmpty()) {
            return reply(9, "No appointment found.");
        }
        appointments.sort((a, b) -> Long.compare(b.date, a.date));
        JsonArray list = new JsonArray();
        for (Store.Appointment appointment : appointments) {
            list.add(json(appointment, user));
        }
        JsonObject reply = reply(0, "");
        reply.add("appointmentList", list);
        return reply;
    }

    /**
     * An appointment as the list shows it: "05th", "Mar", "2030" and "03 45 PM".
     */
    private JsonObject json(Store.Appointment appointment, Store.User user) {
        String[] day = Store.date(appointment.date).split(" ");
        Store.User designer = store.users.get(store.projects.get(appointment.projectId).designerId);
        Store.User client = store.users.get(appointment.clientId);
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(appointment.id));
        json.addProperty("subject", appointment.subject);
        json.addProperty("location", appointment.location);
        json.addProperty("description", appointment.description);
        json.addProperty("time", new SimpleDateFormat("hh mm a", Locale.ENGLISH).format(new Date(appointment.date * 1000)));
        json.addProperty("appointmentDate", day[0]);
        json.addProperty("appointmentMonth", day[1]);
        json.addProperty("appointmentYear", day[2]);
        json.addProperty("timestampDate", String.valueOf(appointment.date));
        json.addProperty("clientAppointmentResponse", client == null ? "" : appointment.clientResponse);
        json.addProperty("coworker_status", appointment.coworkers.getOrDefault(user.id, ""));
        JsonObject clientJson = new JsonObject();
        clientJson.addProperty("client_id", client == null ? "0" : String.valueOf(client.id));
        clientJson.addProperty("name", client == null ? "" : client.name);
        clientJson.addProperty("profilePic", client == null || client.photo == null ? "" : client.photo);
        clientJson.addProperty("clientAppointmentResponse", client == null ? "" : appointment.clientResponse);
        clientJson.addProperty("phone", client == null ? "" : client.contactNo);
        JsonArray clients = new JsonArray();
        clients.add(clientJson);
        json.add("clientarray", clients);
        JsonArray coworkers = new JsonArray();
        for (Map.Entry<Long, String> entry : appointment.coworkers.entrySet()) {
            JsonObject coworker = People.person(store, store.users.get(entry.getKey()));
            coworker.addProperty("coworkerResponse", entry.getValue());
            coworkers.add(coworker);
        }
        json.add("coworkerarray", coworkers);
        JsonObject designerJson = new JsonObject();
        designerJson.addProperty("id", String.valueOf(designer.id));
        designerJson.addProperty("name", designer.name);
        designerJson.addProperty("profilePic", designer.photo == null ? "" : designer.photo);
        designerJson.addProperty("phone", designer.contactNo);
        json.add("designerArray", designerJson);
        return json;
    }

    /**
     * Creates (appointmentId "") or updates an appointment of the owner's project. The people
     * asked again keep their answers, those newly asked are "Pending"; each gets an "Appointment"
     * (new) or "EditAppointment" notification.
     */
    private JsonObject scheduleAppointment(JsonObject request, Store.User user) {
        Store.Project project = project(request);
        if (project == null || project.designerId != user.id) {
            return reply(9, "Only the project's owner schedules its appointments.");
        }
        Store.Appointment appointment = appointment(request);
        boolean created = appointment == null;
        if (created) {
            if (!request.get("appointmentId").getAsString().isEmpty()) {
                return reply(9, "Appointment not found.");
            }
            appointment = new Store.Appointment();
            appointment.id = store.newId();
            appointment.projectId = project.id;
            store.appointments.put(appointment.id, appointment);
        } else if (appointment.projectId != project.id) {
            return reply(9, "Appointment not found.");
        }
        appointment.subject = request.get("subject").getAsString();
        appointment.location = request.get("location").getAsString();
        appointment.description = request.has("description") ? request.get("description").getAsString() : "";
        appointment.date = request.get("appointmentDate").getAsLong();
        String clientId = request.has("clientId") ? request.get("clientId").getAsString() : "";
        long client = clientId.isEmpty() ? 0 : Long.parseLong(clientId);
        if (client != appointment.clientId) {
            appointment.clientId = client;
            appointment.clientResponse = "Pending";
        }
        Map<Long, String> coworkers = new LinkedHashMap<>();
        if (request.has("coWorkers")) {
            for (Map.Entry<String, JsonElement> entry : request.getAsJsonObject("coWorkers").entrySet()) {
                long id = entry.getValue().getAsLong();
                coworkers.put(id, appointment.coworkers.getOrDefault(id, "Pending"));
            }
        }
        appointment.coworkers.clear();
        appointment.coworkers.putAll(coworkers);
        String type = created ? "Appointment" : "EditAppointment";
        List<Long> asked = new ArrayList<>(coworkers.keySet());
        if (client != 0) {
            asked.add(client);
        }
        for (long id : asked) {
            store.notify(store.users.get(id), type, user.name + (created ? " set an appointment: " : " changed the appointment: ")
                    + appointment.subject + ".", project, appointment.id);
        }
        JsonObject details = new JsonObject();
        details.addProperty("appointmentId", String.valueOf(appointment.id));
        details.addProperty("appointmentDate", String.valueOf(appointment.date));
        details.addProperty("location", appointment.location);
        JsonArray list = new JsonArray();
        list.add(details);
        JsonObject reply = reply(0, created ? "Appointment scheduled." : "Appointment updated.");
        reply.add("appointmentDetails", list);
        return reply;
    }

    /**
     * Deletes an appointment of the owner's project. The app spells the endpoint
     * "DeleteScheduleAppoinemt".
     */
    private JsonObject delete(JsonObject request, Store.User user) {
        Store.Appointment appointment = appointment(request);
        if (appointment == null || store.projects.get(appointment.projectId).designerId != user.id) {
            return reply(9, "Only the project's owner deletes its appointments.");
        }
        store.appointments.remove(appointment.id);
        return reply(0, "Appointment deleted.");
    }

    /**
     * The answer of the client or a co-worker asked: status "Accept" is kept as "Accepted",
     * "Reject" as "Declined".
     */
    private JsonObject answer(JsonObject request, Store.User user) {
        Store.Appointment appointment = appointment(request);
        String status = request.get("status").getAsString();
        String answer = "Accept".equals(status) ? "Accepted" : "Reject".equals(status) ? "Declined" : null;
        if (appointment == null || answer == null) {
            return reply(9, "Appointment not found.");
        }
        if (appointment.clientId == user.id) {
            appointment.clientResponse = answer;
        } else if (appointment.coworkers.containsKey(user.id)) {
            appointment.coworkers.put(user.id, answer);
        } else {
            return reply(9, "You are not asked to this appointment.");
        }
        return reply(0, "You " + answer.toLowerCase(Locale.ENGLISH) + " the appointment.");
    }

    /**
     * Adds to the reminder list (request 102) the user's coming appointments whose alarms the
     * screens set without the project's reminder switch: those of the projects they own and those
     * they accepted.
     */
    static void reminders(Store store, Store.User user, JsonArray list) {
        long now = System.currentTimeMillis() / 1000;
        for (Store.Appointment appointment : store.appointments.values()) {
            Store.Project project = store.projects.get(appointment.projectId);
            boolean accepted = appointment.clientId == user.id ? "Accepted".equals(appointment.clientResponse)
                    : "Accepted".equals(appointment.coworkers.get(user.id));
            if (appointment.date > now && !"t".equals(project.reminders.get(user.id))
                    && (project.designerId == user.id || accepted)) {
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
