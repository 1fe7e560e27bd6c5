package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
 * A designer's clients and co-workers, a project's supervisors, and the reference lists
 * (countries, professions).
 */
class People {

    private final Store store;

    People(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("GetCountry", request -> list("countryArray", store.reference.getAsJsonArray("countries")));
        endpoints.put("GetAllProfession", this::getAllProfession);
        endpoints.put("GetClients", store.signedIn((request, designer) -> people(designer, "c", "clientList")));
        endpoints.put("GetCoWorkers", store.signedIn((request, designer) -> people(designer, "w", "coWorkerList")));
        endpoints.put("checkAllUsers", store.signedIn((request, user) -> checkAllUsers(request)));
        endpoints.put("AddClient", store.signedIn((request, designer) -> addPerson(request, designer, "c")));
        endpoints.put("AddCoWorker", store.signedIn((request, designer) -> addPerson(request, designer, "w")));
        endpoints.put("GetAllDesigners", store.signedIn(this::getAllDesigners));
        endpoints.put("GetAllSupervisor", store.signedIn(this::getAllSupervisor));
        endpoints.put("AddSupervision", store.signedIn(this::addSupervision));
        endpoints.put("deleteSupervisor", store.signedIn(this::deleteSupervisor));
    }

    /**
     * Designers other than the asking one whose mobile number or e-mail is the username.
     */
    private JsonObject getAllDesigners(JsonObject request, Store.User designer) {
        String username = text(request, "username");
        JsonArray list = new JsonArray();
        for (Store.User user : store.users.values()) {
            if ("d".equals(user.loginType) && user.id != designer.id && user.confirmed
                    && (username.equals(user.contactNo) || username.equalsIgnoreCase(user.email))) {
                list.add(supervisor(user));
            }
        }
        return list("designerList", list);
    }

    private static JsonObject supervisor(Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(user.id));
        json.addProperty("name", user.name);
        json.addProperty("displayUserThumbnil", user.photo);
        json.addProperty("phone", user.contactNo);
        json.addProperty("email", user.email);
        json.addProperty("countryId", user.countryId);
        return json;
    }

    /**
     * The designer's own project named by the request; null otherwise.
     */
    private Store.Project ownProject(JsonObject request, Store.User designer) {
        Store.Project project = store.projects.get(Long.parseLong(text(request, "projectId")));
        return project != null && project.designerId == designer.id ? project : null;
    }

    private JsonObject getAllSupervisor(JsonObject request, Store.User designer) {
        Store.Project project = ownProject(request, designer);
        if (project == null) {
            return reply(9, "Project not found.");
        }
        JsonArray list = new JsonArray();
        for (long id : project.supervisors) {
            list.add(supervisor(store.users.get(id)));
        }
        return list("supervisorList", list);
    }

    /**
     * Makes a designer a supervisor of the project and tells them so.
     */
    private JsonObject addSupervision(JsonObject request, Store.User designer) {
        Store.Project project = ownProject(request, designer);
        Store.User supervisor = store.users.get(Long.parseLong(text(request, "superviserId")));
        if (project == null || supervisor == null || !"d".equals(supervisor.loginType)) {
            return reply(9, "This designer can't supervise the project.");
        }
        if (!project.supervisors.contains(supervisor.id)) {
            project.supervisors.add(supervisor.id);
            store.notify(supervisor, "Supervisor", designer.name + " made you a supervisor of " + project.name + ".", project, project.id);
        }
        return reply(0, supervisor.name + " supervises " + project.name + ".");
    }

    private JsonObject deleteSupervisor(JsonObject request, Store.User designer) {
        Store.Project project = ownProject(request, designer);
        if (project == null || !project.supervisors.remove(Long.valueOf(text(request, "supervisorId")))) {
            return reply(9, "This designer does not supervise the project.");
        }
        return reply(0, "The supervisor is removed.");
    }

    private static JsonObject list(String key, JsonArray list) {
        JsonObject reply = reply(0, "");
        reply.add(key, list);
        return reply;
    }

    private JsonObject getAllProfession(JsonObject request) {
        JsonArray professions = new JsonArray();
        for (JsonElement profession : store.reference.getAsJsonArray("professions")) {
            JsonObject json = new JsonObject();
            json.add("id", profession.getAsJsonObject().get("id"));
            json.add("name", profession.getAsJsonObject().get("name"));
            professions.add(json);
        }
        return list("professionList", professions);
    }

    /**
     * The designer's clients ("c") or co-workers ("w").
     */
    private JsonObject people(Store.User designer, String loginType, String key) {
        JsonArray list = new JsonArray();
        for (Store.User user : store.users.values()) {
            if (loginType.equals(user.loginType) && user.designers.contains(designer.id)) {
                list.add(person(store, user));
            }
        }
        return list(key, list);
    }

    /**
     * The registered person with that mobile number or e-mail, if any.
     */
    private JsonObject checkAllUsers(JsonObject request) {
        String username = request.get("username").getAsString().trim();
        JsonArray list = new JsonArray();
        for (Store.User user : store.users.values()) {
            if (username.equals(user.contactNo) || username.equalsIgnoreCase(user.email)) {
                list.add(person(store, user));
            }
        }
        return list("clientList", list);
    }

    /**
     * A new client or co-worker of the designer, or (a co-worker's id given) one already known; with
     * a projectId the co-worker is asked to join that project.
     */
    private JsonObject addPerson(JsonObject request, Store.User designer, String loginType) {
        if (text(request, "fullName").isEmpty()) {
            return reply(9, "Enter the name.");
        }
        String existingId = text(request, "c".equals(loginType) ? "clientId" : "coworkerId");
        Store.User user = existingId.isEmpty() || "0".equals(existingId) ? null : store.users.get(Long.parseLong(existingId));
        String mobile = text(request, "mobile"), email = text(request, "email");
        if (user != null) {
            user.name = text(request, "fullName");
            user.contactNo = mobile.isEmpty() ? user.contactNo : mobile;
            user.email = email.isEmpty() ? user.email : email;
        } else {
            for (Store.User known : store.users.values()) {
                if ((!mobile.isEmpty() && mobile.equals(known.contactNo)) || (!email.isEmpty() && email.equalsIgnoreCase(known.email))) {
                    return reply(9, "This person is already registered.");
                }
            }
            user = store.addUser(text(request, "fullName"), email.isEmpty() ? null : email, mobile.isEmpty() ? null : mobile, null, loginType);
            user.confirmed = false;
        }
        user.address = text(request, "address");
        user.addressType = text(request, "clientAddressType");
        user.alternateName = text(request, "alternateName");
        user.alternateContact = text(request, "alternateContact");
        user.gender = text(request, "gender");
        user.countryId = text(request, "countryId").isEmpty() ? 1 : Integer.parseInt(text(request, "countryId"));
        if (!user.designers.contains(designer.id)) {
            user.designers.add(designer.id);
        }
        String projectId = text(request, "projectId");
        Store.Project project = projectId.isEmpty() ? null : store.projects.get(Long.parseLong(projectId));
        if (project != null && store.role(project, user.id) == null && !project.invited.contains(user.id)) {
            store.invite(project, user);
        }
        JsonObject reply = reply(0, user.name + (project != null ? " is asked to join " + project.name + "." : " is saved."));
        reply.add("c".equals(loginType) ? "clientDetail" : "coworkerDetail", person(store, user));
        return reply;
    }

    /**
     * A person as the lists send them; texts never null, as the screens compare them.
     */
    static JsonObject person(Store store, Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(user.id));
        json.addProperty("name", user.name);
        json.addProperty("displayProfileImage", user.photo == null ? "" : user.photo);
        json.addProperty("phone", user.contactNo == null ? "" : user.contactNo);
        json.addProperty("mobile", user.contactNo == null ? "" : user.contactNo);
        json.addProperty("email", user.email == null ? "" : user.email);
        json.addProperty("address", user.address == null ? "" : user.address);
        json.addProperty("gender", user.gender == null ? "" : user.gender);
        json.addProperty("alternateName", user.alternateName == null ? "" : user.alternateName);
        json.addProperty("alternetName", user.alternateName == null ? "" : user.alternateName);
        json.addProperty("alternateContact", user.alternateContact == null ? "" : user.alternateContact);
        json.addProperty("alternetContact", user.alternateContact == null ? "" : user.alternateContact);
        json.addProperty("countryId", user.countryId);
        json.addProperty("clientAddressType", user.addressType == null ? "" : user.addressType);
        json.addProperty("companyName", user.companyName);
        json.addProperty("categoryName", user.categoryName);
        json.addProperty("countryName", store.countryName(user.countryId));
        return json;
    }

    static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString().trim() : "";
    }
}
