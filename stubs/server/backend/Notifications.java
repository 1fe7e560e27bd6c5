package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
 * The notification list, reading a notification, and answering a project invitation.
 */
class Notifications {

    private final Store store;

    Notifications(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("GetAllNotification", store.signedIn(this::getAll));
        endpoints.put("ReadNotification", store.signedIn(this::read));
        endpoints.put("addProjectCoworker", store.signedIn(this::answerInvitation));
    }

    private JsonObject getAll(JsonObject request, Store.User user) {
        List<Store.Notification> mine = new ArrayList<>();
        for (Store.Notification notification : store.notifications.values()) {
            if (notification.userId == user.id) {
                mine.add(notification);
            }
        }
        Collections.reverse(mine);
        JsonArray list = new JsonArray();
        for (Store.Notification notification : mine) {
            JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(notification.id));
            json.addProperty("type", notification.type);
            json.addProperty("message", notification.message);
            json.addProperty("is_read", notification.read ? "read" : "unread");
            json.addProperty("addeddate", String.valueOf(notification.added));
            json.addProperty("to_type", notification.toType);
            json.addProperty("project_id", String.valueOf(notification.projectId));
            json.addProperty("entity_id", notification.entityId);
            json.addProperty("subscriber_id", notification.subscriberId);
            json.addProperty("designerId", String.valueOf(notification.designerId));
            list.add(json);
        }
        JsonObject reply = reply(0, "");
        reply.add("notificationList", list);
        return reply;
    }

    private Store.Notification notification(JsonObject request, String key, Store.User user) {
        Store.Notification notification = request.has(key) ? store.notifications.get(request.get(key).getAsLong()) : null;
        return notification != null && notification.userId == user.id ? notification : null;
    }

    /**
     * Marks a notification read. The app names its id "notificatioId".
     */
    private JsonObject read(JsonObject request, Store.User user) {
        Store.Notification notification = notification(request, "notificatioId", user);
        if (notification == null) {
            return reply(9, "Notification not found.");
        }
        notification.read = true;
        return reply(0, "");
    }

    /**
     * status "Accept" makes the user a client or co-worker of the project (by userLoginType);
     * "Reject" drops the invitation.
     */
    private JsonObject answerInvitation(JsonObject request, Store.User user) {
        Store.Project project = store.projects.get(request.get("projectId").getAsLong());
        boolean client = "c".equals(request.get("userLoginType").getAsString());
        boolean invited = project != null && (client ? "f".equals(project.clients.get(user.id)) : project.invited.contains(user.id));
        if (!invited) {
            return reply(9, "There is no invitation to answer.");
        }
        Store.Notification notification = notification(request, "notificationId", user);
        if (notification != null) {
            notification.read = true;
        }
        boolean accept = "Accept".equals(request.get("status").getAsString());
        if (client) {
            if (accept) {
                project.clients.put(user.id, "t");
            } else {
                project.clients.remove(user.id);
            }
        } else {
            project.invited.remove(user.id);
            if (accept) {
                project.coworkers.add(user.id);
            }
        }
        return reply(0, (accept ? "You joined " : "You declined ") + project.name + ".");
    }
}
