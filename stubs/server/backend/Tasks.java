package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
 * Tasks: creating, editing and updating one (SubmitChecklist), its detail and history, and the
 * lists that the task form offers.
 */
class Tasks {

    private final Store store;

    Tasks(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("SubmitChecklist", store.signedIn(this::submitChecklist));
        endpoints.put("GetTaskDetails", store.signedIn(this::getTaskDetails));
        endpoints.put("GetAllTasks", store.signedIn(this::getAllTasks));
        endpoints.put("GetAllTaskImages", store.signedIn(this::getAllTaskImages));
        endpoints.put("GetAllMilestones", store.signedIn(this::getAllMilestones));
    }

    /**
     * The task of the request when the user has a part in its project; null otherwise.
     */
    private Store.Task task(JsonObject request, Store.User user) {
        Store.Task task = store.tasks.get(request.get("taskId").getAsLong());
        return task != null && store.role(store.projects.get(task.projectId), user.id) != null ? task : null;
    }

    /**
     * taskId 0 (or none) makes a task, milestoneId 0 with otherMilestoneName a milestone for it;
     * isOwnerWorker "f" from the designer is their edit; otherwise an update of the status with a
     * comment and pictures, "accepted"/"rejected" being a co-worker's answer to a new task.
     */
    private JsonObject submitChecklist(JsonObject request, Store.User user) {
        long taskId = request.has("taskId") ? request.get("taskId").getAsLong() : 0;
        Store.Task task;
        if (taskId == 0) {
            Store.Project project = store.projects.get(Long.parseLong(People.text(request, "projectId")));
            if (project == null || project.designerId != user.id) {
                return reply(9, "Only the project's designer adds tasks.");
            }
            task = new Store.Task();
            task.id = store.newId();
            task.projectId = project.id;
            task.status = "New";
            store.tasks.put(task.id, task);
        } else {
            task = task(request, user);
            if (task == null) {
                return reply(9, "Task not found.");
            }
        }
        if ("f".equals(People.text(request, "isOwnerWorker")) && store.projects.get(task.projectId).designerId == user.id) {
            JsonObject refused = edit(request, task);
            if (refused != null) {
                return refused;
            }
        } else {
            String status = People.text(request, "status");
            task.status = "accepted".equals(status) ? "On Going" : "rejected".equals(status) ? "Rejected" : status;
            Store.Update update = new Store.Update();
            update.comment = People.text(request, "staffComment");
            update.byOwner = "t".equals(People.text(request, "isOwnerWorker"));
            files(request.get("task_images"), "image", update.images);
            task.updates.add(update);
            files(request.get("coworker_doc"), "file", task.documents);
        }
        // The other side of the task hears of it: the assignee of the designer's change, the
        // designer of the assignee's.
        Store.Project project = store.projects.get(task.projectId);
        Store.User other = store.users.get(user.id == project.designerId ? task.coworkerId : project.designerId);
        if (other.id != user.id) {
            store.notify(other, "Task", user.name + " updated " + task.name + ".", project, task.id);
        }
        JsonObject reply = reply(0, taskId == 0 ? task.name + " is added." : task.name + " is saved.");
        reply.addProperty("taskId", task.id);
        return reply;
    }

    private JsonObject edit(JsonObject request, Store.Task task) {
        Store.Project project = store.projects.get(task.projectId);
        String name = People.text(request, "otherTask").isEmpty() ? People.text(request, "task") : People.text(request, "otherTask");
        if (name.isEmpty()) {
            return reply(9, "Enter the task.");
        }
        long milestoneId = request.get("milestoneId").getAsLong();
        if (milestoneId == 0) {
            if (People.text(request, "otherMilestoneName").isEmpty()) {
                return reply(9, "Enter the milestone's name.");
            }
            milestoneId = store.addMilestone(project, People.text(request, "otherMilestoneName"), project.startDate, project.handoverDate).id;
        }
        task.name = name;
        task.milestoneId = milestoneId;
        task.coworkerId = request.get("coworkerId").getAsLong();
        task.description = People.text(request, "taskDescription");
        task.startDate = request.get("startDateTime").getAsLong();
        task.dueDate = request.get("suitableDateTime").getAsLong();
        task.reminder = People.text(request, "reminder");
        if ("t".equals(People.text(request, "deleteOwnerImages")) || request.get("owner_task_images").isJsonArray()) {
            task.images.clear();
        }
        files(request.get("owner_task_images"), "image", task.images);
        files(request.get("doc"), "file", task.documents);
        return null;
    }

    /**
     * Keeps the uploads of a list [{name or extension, Base64 in key}]; "" is none.
     */
    private void files(JsonElement list, String key, List<String[]> into) {
        if (list == null || !list.isJsonArray()) {
            return;
        }
        for (JsonElement element : list.getAsJsonArray()) {
            JsonObject file = element.getAsJsonObject();
            boolean image = "image".equals(key);
            String label = People.text(file, image ? "name" : "extension");
            into.add(new String[]{label, Store.fileName(store.saveFile(file.get(key).getAsString(), image ? "jpg" : label))});
        }
    }

    private JsonObject taskList(JsonArray list) {
        JsonObject reply = reply(0, "");
        reply.add("taskList", list);
        return reply;
    }

    private JsonObject getTaskDetails(JsonObject request, Store.User user) {
        Store.Task task = task(request, user);
        if (task == null) {
            return reply(9, "Task not found.");
        }
        JsonArray list = new JsonArray();
        list.add(task(store, task));
        return taskList(list);
    }

    /**
     * Task names to suggest: the usual ones and those of the designer's tasks.
     */
    private JsonObject getAllTasks(JsonObject request, Store.User user) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement name : store.reference.getAsJsonArray("taskNames")) {
            names.add(name.getAsString());
        }
        for (Store.Task task : store.tasks.values()) {
            if (store.projects.get(task.projectId).designerId == user.id) {
                names.add(task.name);
            }
        }
        JsonArray list = new JsonArray();
        for (String name : names) {
            JsonObject json = new JsonObject();
            json.addProperty("name", name);
            list.add(json);
        }
        return taskList(list);
    }

    /**
     * The task's updates, newest first, each with its pictures as ", "-joined names and files
     * under imagePath.
     */
    private JsonObject getAllTaskImages(JsonObject request, Store.User user) {
        Store.Task task = task(request, user);
        if (task == null) {
            return reply(9, "Task not found.");
        }
        JsonArray details = new JsonArray();
        for (int i = task.updates.size() - 1; i >= 0; i--) {
            Store.Update update = task.updates.get(i);
            details.add(images(store, update.images, update.comment, update.added, update.byOwner));
        }
        JsonObject lists = new JsonObject();
        lists.add("taskImageDetails", details);
        JsonObject reply = reply(0, "");
        reply.add("taskLists", lists);
        return reply;
    }

    private static JsonObject images(Store store, List<String[]> images, String comment, long added, boolean byOwner) {
        List<String> names = new ArrayList<>(), files = new ArrayList<>();
        for (String[] image : images) {
            names.add(image[0]);
            files.add(image[1]);
        }
        JsonObject json = new JsonObject();
        json.addProperty("imageName", String.join(", ", names));
        json.addProperty("taskImage", String.join(", ", files));
        json.addProperty("imagePath", store.baseUrl + "/files/");
        json.addProperty("staffComment", comment);
        json.addProperty("Addeddate", String.valueOf(added));
        json.addProperty("isOwnerworker", byOwner ? "t" : "f");
        return json;
    }

    private JsonObject getAllMilestones(JsonObject request, Store.User user) {
        JsonArray list = new JsonArray();
        for (Store.Milestone milestone : store.milestones.values()) {
            if (People.text(request, "projectId").equals(String.valueOf(milestone.projectId))) {
                JsonObject json = new JsonObject();
                json.addProperty("id", milestone.id);
                json.addProperty("name", milestone.name);
                list.add(json);
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("milestonesList", list);
        return reply;
    }

    /**
     * A task as the screens read it.
     */
    static JsonObject task(Store store, Store.Task task) {
        Store.Milestone milestone = store.milestones.get(task.milestoneId);
        Store.User coworker = store.users.get(task.coworkerId);
        JsonObject json = new JsonObject();
        json.addProperty("taskId", task.id);
        json.addProperty("taskName", task.name);
        json.addProperty("taskDescription", task.description);
        json.addProperty("status", task.status);
        json.addProperty("reminder", task.reminder);
        json.addProperty("startDateTime", Store.dateTime(task.startDate));
        json.addProperty("suitableDateTime", Store.dateTime(task.dueDate));
        json.addProperty("milestoneId", String.valueOf(milestone.id));
        json.addProperty("milestoneName", milestone.name);
        json.addProperty("milestonStartDate", Store.date(milestone.startDate));
        json.addProperty("milestonEndDate", Store.date(milestone.endDate));
        json.addProperty("coworkerId", String.valueOf(coworker.id));
        json.addProperty("name", coworker.name);
        json.addProperty("mobile", coworker.contactNo);
        json.addProperty("coworkerProfile", coworker.photo);
        JsonArray owner = new JsonArray(), reference = new JsonArray(), latest = new JsonArray(), documents = new JsonArray();
        for (String[] image : task.images) {
            JsonObject json1 = new JsonObject();
            json1.addProperty("imageName", image[0]);
            json1.addProperty("taskImage", store.baseUrl + "/files/" + image[1]);
            owner.add(json1);
        }
        if (!task.images.isEmpty()) {
            reference.add(images(store, task.images, "", 0, true));
        }
        if (!task.updates.isEmpty()) {
            Store.Update update = task.updates.get(task.updates.size() - 1);
            for (int i = 0; i < Math.max(1, update.images.size()); i++) {
                JsonObject json1 = new JsonObject();
                json1.addProperty("taskImage", update.images.isEmpty() ? "" : store.baseUrl + "/files/" + update.images.get(i)[1]);
                json1.addProperty("imageName", update.images.isEmpty() ? "" : update.images.get(i)[0]);
                json1.addProperty("staffComment", update.comment);
                json1.addProperty("isOwnerworker", update.byOwner ? "t" : "f");
                latest.add(json1);
            }
        }
        for (String[] document : task.documents) {
            JsonObject json1 = new JsonObject();
            json1.addProperty("taskDoc", store.baseUrl + "/files/" + document[1]);
            json1.addProperty("taskDocExt", document[0]);
            documents.add(json1);
        }
        json.add("ownerTaskImageDetails", owner);
        json.add("taskImageDetails", reference);
        json.add("latestTaskImageDetails", latest);
        json.add("taskDocDetails", documents);
        return json;
    }
}
