package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
 * A project's notepad: text notes and sketches. Its members read the notes; its designer adds,
 * edits and deletes them.
 */
class Notes {

    private final Store store;

    Notes(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("getAllNotes", store.signedIn(this::getAll));
        endpoints.put("AddNotes", store.signedIn(this::add));
        endpoints.put("deleteNotes", store.signedIn(this::delete));
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private Store.Project project(JsonObject request) {
        String projectId = text(request, "projectId");
        return projectId.isEmpty() ? null : store.projects.get(Long.parseLong(projectId));
    }

    /**
     * The notes of the project, oldest first.
     */
    private JsonObject getAll(JsonObject request, Store.User user) {
        Store.Project project = project(request);
        if (project == null || store.role(project, user.id) == null) {
            return reply(9, "Project not found.");
        }
        JsonArray list = new JsonArray();
        for (Store.Note note : store.notes.values()) {
            if (note.projectId == project.id) {
                JsonObject json = new JsonObject();
                json.addProperty("id", String.valueOf(note.id));
                json.addProperty("title", note.title);
                json.addProperty("description", note.description);
                json.addProperty("addeddate", String.valueOf(note.added));
                json.addProperty("sketch", note.sketch);
                list.add(json);
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("noteList", list);
        return reply;
    }

    /**
     * An empty noteId adds a note, with the drawing of a sketch (Base64 in "sketch"); otherwise
     * the note's title and description are changed.
     */
    private JsonObject add(JsonObject request, Store.User user) {
        Store.Project project = project(request);
        if (project == null || project.designerId != user.id) {
            return reply(9, "Only the project's designer can write notes.");
        }
        String title = text(request, "title");
        if (title.trim().isEmpty()) {
            return reply(9, "Enter a title.");
        }
        String noteId = text(request, "noteId");
        String description = text(request, "description");
        if (noteId.isEmpty()) {
            String sketch = text(request, "sketch");
            store.addNote(project, title, description).sketch = sketch.isEmpty() ? "" : store.saveFile(sketch, "jpg");
        } else {
            Store.Note note = store.notes.get(Long.parseLong(noteId));
            if (note == null || note.projectId != project.id) {
                return reply(9, "Note not found.");
            }
            note.title = title;
            note.description = description;
        }
        return reply(0, noteId.isEmpty() ? "Note added." : "Note updated.");
    }

    private JsonObject delete(JsonObject request, Store.User user) {
        String noteId = text(request, "noteId");
        Store.Note note = noteId.isEmpty() ? null : store.notes.get(Long.parseLong(noteId));
        if (note == null || store.projects.get(note.projectId).designerId != user.id) {
            return reply(9, "Note not found.");
        }
        store.notes.remove(note.id);
        return reply(0, "Note deleted.");
    }
}
