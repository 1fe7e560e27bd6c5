package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backend.StandInServer.expired;
import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
 * Projects: the user's list (and archive), creating and editing one, its detail, milestones, staff
 * and tasks, and its reminders.
 */
class Projects {

    private final Store store;

    Projects(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("GetProjects", store.signedIn((request, user) -> getProjects(request, user, false)));
        endpoints.put("GetArchiveProjects", store.signedIn((request, user) -> getProjects(request, user, true)));
        endpoints.put("AddProjectReminder", store.signedIn(this::addProjectReminder));
        endpoints.put("GetAppointmentReminder", this::getAppointmentReminder);
        endpoints.put("AddProject", store.signedIn(this::addProject));
        endpoints.put("ResendRequest", store.signedIn(this::resendRequest));
        endpoints.put("GetAllMilestonesOfProject", inProject(this::getMilestones));
        endpoints.put("GetProjectStaffList", inProject(this::getStaff));
        endpoints.put("GetProjectDetail", inProject(this::getProjectDetail));
        endpoints.put("GetAllTaskOfProject", inProject(this::getTasks));
    }

    /**
     * An answer about one project that the request's user has a part in.
     */
    private interface ProjectEndpoint {
        JsonObject answer(JsonObject request, Store.Project project);
    }

    /**
     * The endpoint, behind the checks that the user's session is valid and that they have a part
     * in the request's project.
     */
    private Function<JsonObject, JsonObject> inProject(ProjectEndpoint endpoint) {
        return request -> {
            Store.User user = store.sessionUser(request);
            if (user == null) {
                return expired();
            }
            Store.Project project = store.projects.get(request.get("projectId").getAsLong());
            if (project == null || store.role(project, user.id) == null) {
                return reply(9, "Project not found.");
            }
            return endpoint.answer(request, project);
        };
    }

    /**
     * A new project (empty projectId) or changes to one. A new project gets the milestones of its
     * profession; a client or co-worker who is not yet in the project is asked to join. The edit
     * form lists accepted members only, so pending invitations stay. A designer without a paid
     * subscription gets status "upgrade" instead.
     */
    private JsonObject addProject(JsonObject request, Store.User designer) {
        if (designer.subscriptionExpiry <= System.currentTimeMillis() / 1000) {
            JsonObject reply = reply(0, "Upgrade your membership to add projects.");
            reply.addProperty("status", "upgrade");
            return reply;
        }
        String projectId = People.text(request, "projectId");
        Store.Project project = projectId.isEmpty() ? null : store.projects.get(Long.parseLong(projectId));
        if (!projectId.isEmpty() && (project == null || project.designerId != designer.id)) {
            return reply(9, "Project not found.");
        }
        boolean created = project == null;
        if (created) {
            project = store.addProject(People.text(request, "projectName"), People.text(request, "location"), designer);
        }
        project.name = People.text(request, "projectName");
        project.location = People.text(request, "location");
        project.type = People.text(request, "typeOfProject");
        project.budget = People.text(request, "budget");
        project.professionId = People.text(request, "professionId");
        project.startDate = request.get("executionStartDate").getAsLong();
        project.handoverDate = request.get("handoverdate").getAsLong();
        if (request.has("shareTransaction")) {
            project.shareTransaction = People.text(request, "shareTransaction");
        }
        if (request.has("shareExpenditure")) {
            project.shareExpenditure = People.text(request, "shareExpenditure");
        }
        if (created) {
            addMilestones(project);
        }
        String clientId = People.text(request, "clientId");
        if (!clientId.isEmpty() && !"000".equals(clientId) && store.users.containsKey(Long.parseLong(clientId))
                && !project.clients.containsKey(Long.parseLong(clientId))) {
            project.clients.clear();
            store.invite(project, store.users.get(Long.parseLong(clientId)));
        }
        List<Long> team = new ArrayList<>();
        for (Map.Entry<String, JsonElement> member : request.getAsJsonObject("coWorkerIds").entrySet()) {
            team.add(member.getValue().getAsLong());
        }
        project.coworkers.retainAll(team);
        for (long id : team) {
            if (store.users.containsKey(id) && !project.coworkers.contains(id) && !project.invited.contains(id)) {
                store.invite(project, store.users.get(id));
            }
        }
        JsonObject reply = reply(0, created ? project.name + " is created." : project.name + " is saved.");
        reply.addProperty("status", "success");
        return reply;
    }

    /**
     * The profession's milestones, splitting the project's time evenly.
     */
    private void addMilestones(Store.Project project) {
        for (JsonElement profession : store.reference.getAsJsonArray("professions")) {
            if (profession.getAsJsonObject().get("id").getAsString().equals(project.professionId)) {
                JsonArray names = profession.getAsJsonObject().getAsJsonArray("milestones");
                long step = (project.handoverDate - project.startDate) / names.size();
                for (int i = 0; i < names.size(); i++) {
                    store.addMilestone(project, names.get(i).getAsString(), project.startDate + i * step, project.startDate + (i + 1) * step);
                }
            }
        }
    }

    private JsonObject resendRequest(JsonObject request, Store.User designer) {
        Store.Project project = store.projects.get(request.get("projectId").getAsLong());
        long clientId = request.get("clientId").getAsLong();
        if (project == null || project.designerId != designer.id || !"f".equals(project.clients.get(clientId))) {
            return reply(9, "There is no open invitation to send again.");
        }
        store.invite(project, store.users.get(clientId));
        return reply(0, "The invitation is sent again.");
    }

    private JsonObject getMilestones(JsonObject request, Store.Project project) {
        JsonArray list = new JsonArray();
        for (Store.Milestone milestone : store.milestones.values()) {
            if (milestone.projectId == project.id) {
                int total = 0, done = 0;
                for (Store.Task task : store.tasks.values()) {
                    if (task.milestoneId == milestone.id) {
                        total++;
                        done += "Completed".equalsIgnoreCase(task.status) ? 1 : 0;
                    }
                }
                JsonObject json = new JsonObject();
                json.addProperty("id", milestone.id);
                json.addProperty("milestoneName", milestone.name);
                json.addProperty("milestonStartDate", Store.date(milestone.startDate));
                json.addProperty("milestonEndDate", Store.date(milestone.endDate));
                json.addProperty("milestoneStatus", store.status(milestone));
                json.addProperty("totalTasks", total);
                json.addProperty("TasksCompleted", done);
                json.addProperty("milestoneCompletePercent", total == 0 ? 0 : done * 100 / total);
                list.add(json);
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("taskList", list);
        return reply;
    }

    /**
     * The project's facts, its designer and its client (left out when it has none).
     */
    private JsonObject getProjectDetail(JsonObject request, Store.Project project) {
        Store.User designer = store.users.get(project.designerId);
        JsonObject detail = new JsonObject();
        detail.addProperty("projectId", project.id);
        detail.addProperty("userId", designer.id);
        detail.addProperty("projectName", project.name);
        detail.addProperty("projectType", project.type);
        detail.addProperty("location", project.location);
        detail.addProperty("budget", project.budget);
        detail.addProperty("status", project.status);
        detail.addProperty("executionstartdate", Store.date(project.startDate));
        detail.addProperty("workStartedDays", Store.date(project.startDate));
        detail.addProperty("handoverdate", Store.date(project.handoverDate));
        detail.addProperty("percentCompleted", String.valueOf(project.percentCompleted));
        detail.addProperty("totalSpendMoney", String.valueOf(store.spent(project)));
        detail.addProperty("ownerCountryId", designer.countryId);
        detail.addProperty("shareExpenditure", project.shareExpenditure);
        JsonObject designerDetail = new JsonObject();
        designerDetail.addProperty("name", designer.name);
        designerDetail.addProperty("uploadPhoto", designer.photo);
        designerDetail.addProperty("contactNo", designer.contactNo);
        JsonObject reply = reply(0, "");
        reply.add("projectDetail", detail);
        reply.add("designerDetail", designerDetail);
        if (!project.clients.isEmpty()) {
            Store.User client = store.users.get(project.clients.keySet().iterator().next());
            detail.addProperty("clientId", client.id);
            reply.add("clientDetail", People.person(store, client));
        }
        return reply;
    }

    private JsonObject getStaff(JsonObject request, Store.Project project) {
        JsonArray list = new JsonArray();
        List<Long> staff = new ArrayList<>(project.coworkers);
        staff.addAll(project.supervisors);
        for (long id : staff) {
            list.add(People.person(store, store.users.get(id)));
        }
        JsonObject reply = reply(0, "");
        reply.add("coWorkerList", list);
        return reply;
    }

    /**
     * A milestone's tasks (milestoneId), or a co-worker's (coworkerId), only those not yet done
     * when upComing is "t".
     */
    private JsonObject getTasks(JsonObject request, Store.Project project) {
        String milestoneId = People.text(request, "milestoneId");
        String coworkerId = People.text(request, "coworkerId");
        boolean upcoming = "t".equals(People.text(request, "upComing"));
        JsonArray list = new JsonArray();
        for (Store.Task task : store.tasks.values()) {
            if (task.projectId == project.id
                    && (milestoneId.isEmpty() || milestoneId.equals(String.valueOf(task.milestoneId)))
                    && (coworkerId.isEmpty() || coworkerId.equals(String.valueOf(task.coworkerId)))
                    && !(upcoming && "Completed".equalsIgnoreCase(task.status))) {
                list.add(Tasks.task(store, task));
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("taskList", list);
        return reply;
    }

    /**
     * The user's projects, or their archived ones.
     */
    private JsonObject getProjects(JsonObject request, Store.User user, boolean archived) {
        String status = request.has("projectStatus") ? request.get("projectStatus").getAsString() : "";
        JsonArray list = new JsonArray();
        for (Store.Project project : store.projects.values()) {
            String role = store.role(project, user.id);
            if (role != null && project.archived == archived && (status.isEmpty() || status.equalsIgnoreCase(project.status))) {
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
        json.addProperty("clientStatus", "Designer".equals(role) && !project.clients.isEmpty()
                ? project.clients.values().iterator().next() : project.clients.getOrDefault(user.id, ""));
        json.addProperty("professionId", project.professionId);
        json.addProperty("ownerCountryId", store.users.get(project.designerId).countryId);
        json.addProperty("shareTransaction", project.shareTransaction);
        json.addProperty("shareExpenditure", project.shareExpenditure);
        json.addProperty("reminder", project.reminders.getOrDefault(user.id, "f"));
        json.addProperty("displayUserId", String.valueOf(other.id));
        json.addProperty("displayUserName", other.name);
        json.addProperty("displayUserPhone", other.contactNo);
        json.addProperty("displayUserEmail", other.email);
        json.addProperty("displayUserThumbnil", other.photo);
        json.addProperty("gender", other.gender == null ? "" : other.gender);
        json.addProperty("clientAddressType", other.addressType == null ? "" : other.addressType);
        json.addProperty("alternetName", other.alternateName);
        json.addProperty("alternetContact", other.alternateContact);
        json.addProperty("countryId", other.countryId);
        json.addProperty("companyName", other.companyName);
        json.addProperty("categoryName", other.categoryName);
        json.addProperty("countryName", store.countryName(other.countryId));
        return json;
    }

    /**
     * Turns the user's reminders of a project on ("t") or off, and answers the project's coming
     * appointments, whose alarms the app then sets or cancels.
     */
    private JsonObject addProjectReminder(JsonObject request, Store.User user) {
        Store.Project project = store.projects.get(request.get("projectId").getAsLong());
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
