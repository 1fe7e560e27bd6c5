package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
 * A project's approvals, clarifications and recommendations: listing them, raising one with its
 * pictures and documents, answering one, and the categories (from reference.json) they are filed
 * under.
 */
class Communications {

    private static final List<String> ANSWERS = Arrays.asList("Accepted", "Rejected", "Need to Discuss");

    private final Store store;
    private final JsonObject categories;

    Communications(Store store) {
        this.store = store;
        categories = store.reference.getAsJsonObject("categories");
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("GetAllCommunication", store.signedIn(this::getAll));
        endpoints.put("AddEditCommunication", store.signedIn(this::addEdit));
        endpoints.put("GetParentCategory", store.signedIn(this::getParentCategory));
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private Store.Project project(JsonObject request, Store.User user) {
        Store.Project project = store.projects.get(Long.parseLong("0" + text(request, "projectId")));
        return project != null && store.role(project, user.id) != null ? project : null;
    }

    /**
     * The project's items of the type, newest first; communicationStatus, when given, narrows
     * them to that status.
     */
    private JsonObject getAll(JsonObject request, Store.User user) {
        Store.Project project = project(request, user);
        if (project == null) {
            return reply(9, "Project not found.");
        }
        String status = text(request, "communicationStatus");
        JsonArray list = new JsonArray();
        List<Store.Communication> all = new ArrayList<>(store.communications.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Store.Communication c = all.get(i);
            if (c.projectId == project.id && c.type.equalsIgnoreCase(text(request, "type"))
                    && (status.isEmpty() || status.equalsIgnoreCase(c.status))) {
                list.add(json(c, project));
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("communicationList", list);
        return reply;
    }

    /**
     * The designer's counterpart is whoever raised the item, or the project's client for what the
     * designer raised.
     */
    private JsonObject json(Store.Communication c, Store.Project project) {
        Store.User counterpart = c.raisedBy != project.designerId ? store.users.get(c.raisedBy)
                : project.clients.isEmpty() ? null : store.users.get(project.clients.keySet().iterator().next());
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(c.id));
        json.addProperty("status", c.status);
        json.addProperty("title", c.title);
        json.addProperty("description", c.description);
        json.addProperty("category", c.category);
        json.addProperty("subCategory", c.subCategory);
        json.addProperty("addeddate", Store.date(c.added));
        json.addProperty("comments", c.comments);
        json.add("images", c.images);
        json.add("documents", c.documents);
        json.add("clientDetails", person(counterpart));
        json.add("ownerDetails", person(store.users.get(project.designerId)));
        return json;
    }

    private static JsonObject person(Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("name", user == null ? "" : user.name);
        json.addProperty("profileImage", user == null || user.photo == null ? "" : user.photo);
        return json;
    }

    /**
     * An empty communicationId raises a new item; otherwise it is the id of the item answered.
     */
    private JsonObject addEdit(JsonObject request, Store.User user) {
        Store.Project project = project(request, user);
        if (project == null) {
            return reply(9, "Project not found.");
        }
        String communicationId = text(request, "communicationId");
        return communicationId.isEmpty() ? raise(request, user, project) : answer(request, user, project, Long.parseLong(communicationId));
    }

    private JsonObject raise(JsonObject request, Store.User user, Store.Project project) {
        String type = text(request, "type");
        JsonObject category = null;
        if (categories.has(type)) {
            for (JsonElement element : categories.getAsJsonArray(type)) {
                if (element.getAsJsonObject().get("id").getAsString().equals(text(request, "category"))) {
                    category = element.getAsJsonObject();
                }
            }
        }
        if (text(request, "title").isEmpty()) {
            return reply(9, "Enter a title.");
        }
        if (category == null) {
            return reply(9, "Pick a category.");
        }
        Store.Communication c = store.addCommunication(project, user, type, text(request, "title"), category.get("title").getAsString());
        c.subCategory = text(request, "subCategory");
        c.description = text(request, "description");
        if (request.has("communication_images") && request.get("communication_images").isJsonArray()) {
            for (JsonElement element : request.getAsJsonArray("communication_images")) {
                JsonObject image = element.getAsJsonObject();
                c.images.add(store.attachment(text(image, "image"), "jpg", text(image, "name")));
            }
        }
        if (request.has("doc") && request.get("doc").isJsonArray()) {
            for (JsonElement element : request.getAsJsonArray("doc")) {
                JsonObject doc = element.getAsJsonObject();
                JsonObject attachment = store.attachment(text(doc, "file"), text(doc, "extension"), text(doc, "name"));
                attachment.addProperty("extension", text(doc, "extension"));
                c.documents.add(attachment);
            }
        }
        List<Long> to = new ArrayList<>();
        if (user.id == project.designerId) {
            for (Map.Entry<Long, String> client : project.clients.entrySet()) {
                if ("t".equals(client.getValue())) {
                    to.add(client.getKey());
                }
            }
        } else {
            to.add(project.designerId);
        }
        for (long id : to) {
            notify(store.users.get(id), c, project, user.name + " asks: " + c.title + " (" + type + ").");
        }
        return reply(0, "Your request is sent.");
    }

    private JsonObject answer(JsonObject request, Store.User user, Store.Project project, long id) {
        Store.Communication c = store.communications.get(id);
        if (c == null || c.projectId != project.id) {
            return reply(9, "Request not found.");
        }
        if (c.raisedBy == user.id) {
            return reply(9, "You can't answer your own request.");
        }
        if (!"New".equals(c.status)) {
            return reply(9, "This request is already answered.");
        }
        String status = text(request, "status");
        if (!ANSWERS.contains(status)) {
            return reply(9, "Pick a status.");
        }
        c.status = status;
        c.comments = text(request, "userFeedBack");
        notify(store.users.get(c.raisedBy), c, project, user.name + " answered " + c.title + ": " + status + ".");
        return reply(0, "Your answer is sent.");
    }

    /**
     * A notification of the item's type; its to_type is the recipient's part in the project.
     */
    private void notify(Store.User to, Store.Communication c, Store.Project project, String message) {
        if (to != null) {
            store.notify(to, c.type, message, project, c.id).toType = store.role(project, to.id);
        }
    }

    private JsonObject getParentCategory(JsonObject request, Store.User user) {
        String type = text(request, "type");
        if (!categories.has(type)) {
            return reply(9, "There are no categories for " + type + ".");
        }
        JsonObject reply = reply(0, "");
        reply.add("category", categories.getAsJsonArray(type));
        return reply;
    }
}
