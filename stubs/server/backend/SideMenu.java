package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backend.StandInServer.expired;
import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
 * The side menu's screens: the user's profile and its edit, a new mobile number or e-mail
 * confirmed by a code, feedback, the archive and its PDF reports (made with Apache PDFBox), and
 * the search for designers by region and name.
 * The occupations and the regions (states with their cities and localities) are in
 * reference.json.
 */
class SideMenu {

    private final Store store;
    /** Each feedback received: user id, subject and comment. */
    private final List<String[]> feedback = new ArrayList<>();

    SideMenu(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("DeleteProject", store.signedIn(this::deleteProject));
        endpoints.put("GetOccupations", store.signedIn((request, user) -> getOccupations()));
        endpoints.put("EditProfile", this::editProfile);
        endpoints.put("SendOTP", store.signedIn((request, user) -> sendCode(request, user, "mobileNo")));
        endpoints.put("SendMailOTP", store.signedIn((request, user) -> sendCode(request, user, "email")));
        endpoints.put("ConfirmOTP", store.signedIn((request, user) -> confirmCode(request, user, "mobileNo")));
        endpoints.put("VerifyEmail", store.signedIn((request, user) -> confirmCode(request, user, "email")));
        endpoints.put("AddFeedback", store.signedIn(this::addFeedback));
        endpoints.put("GetState", this::getStates);
        endpoints.put("GetCity", this::getCities);
        endpoints.put("GetLocality", this::getLocalities);
        endpoints.put("SuperSearch", store.signedIn(this::superSearch));
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString().trim() : "";
    }

    /**
     * The designer archives the project (isArchive "t") or deletes it with all that belongs to it
     * (deleteFullProject "t").
     */
    private JsonObject deleteProject(JsonObject request, Store.User user) {
        Store.Project project = store.projects.get(Long.parseLong(text(request, "projectId")));
        if (project == null || project.designerId != user.id) {
            return reply(9, "Only the project's designer can delete it.");
        }
        if ("t".equals(text(request, "isArchive"))) {
            project.archived = true;
            return reply(0, project.name + " is archived.");
        }
        if (!"t".equals(text(request, "deleteFullProject"))) {
            return reply(9, "Nothing to delete.");
        }
        store.projects.remove(project.id);
        store.milestones.values().removeIf(milestone -> milestone.projectId == project.id);
        store.tasks.values().removeIf(task -> task.projectId == project.id);
        store.appointments.values().removeIf(appointment -> appointment.projectId == project.id);
        store.notes.values().removeIf(note -> note.projectId == project.id);
        store.transactions.values().removeIf(transaction -> transaction.projectId == project.id);
        store.communications.values().removeIf(communication -> communication.projectId == project.id);
        store.notifications.values().removeIf(notification -> notification.projectId == project.id);
        return reply(0, project.name + " is deleted.");
    }

    /**
     * The archive's report: a page that goes on to a PDF, kept under /files/, of what the store
     * holds of the project: its name, place and dates, its milestones with their tasks and their
     * statuses, and its transactions. Only those who take part in the project may have it.
     */
    String report(JsonObject request) throws IOException {
        Store.User user = store.sessionUser(request);
        Store.Project project = store.projects.get(Long.parseLong(text(request, "projectId")));
        if (user == null || project == null || store.role(project, user.id) == null) {
            throw new SecurityException("You may not see this project.");
        }
        List<String> lines = new ArrayList<>();
        lines.add(project.name + ", " + project.location);
        lines.add("Start " + Store.date(project.startDate) + ", handover " + Store.date(project.handoverDate));
        for (Store.Milestone milestone : store.milestones.values()) {
            if (milestone.projectId == project.id) {
                lines.add("Milestone " + milestone.name + ": " + store.status(milestone));
                for (Store.Task task : store.tasks.values()) {
                    if (task.milestoneId == milestone.id) {
                        lines.add("    Task " + task.name + ": " + task.status);
                    }
                }
            }
        }
        for (Store.Transaction transaction : store.transactions.values()) {
            if (transaction.projectId == project.id) {
                lines.add(transaction.type + " " + transaction.title + ": " + transaction.amount + " (" + transaction.status + ")");
            }
        }
        String name = store.newId() + ".pdf";
        store.files.put(name, pdf(lines));
        String url = store.baseUrl + "/files/" + name;
        return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + url + "\"></head></html>";
    }

    /**
     * One page, as tall as the lines need, in Helvetica; a character that it lacks shows as "?".
     */
    private static byte[] pdf(List<String> lines) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(612, Math.max(792, 100 + 16 * lines.size())));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
                content.setLeading(16);
                content.newLineAtOffset(50, page.getMediaBox().getHeight() - 50);
                for (String line : lines) {
                    content.showText(line.replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?"));
                    content.newLine();
                }
                content.endText();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    private JsonObject getOccupations() {
        JsonObject reply = reply(0, "");
        reply.add("occupationArray", store.reference.getAsJsonArray("occupations"));
        return reply;
    }

    /**
     * Saves the profile of the user whose id is "id". Occupation "1" (the spinner's "Select") is
     * none; a categoryId left out keeps the occupation. Uploads (Base64) replace the photo, photo
     * ID and portfolio.
     */
    private JsonObject editProfile(JsonObject request) {
        String id = text(request, "id");
        Store.User user = id.isEmpty() ? null : store.users.get(Long.parseLong(id));
        if (user == null || !user.active) {
            return expired();
        }
        if (text(request, "name").isEmpty()) {
            return reply(9, "Enter your name.");
        }
        user.name = text(request, "name");
        user.companyName = text(request, "companyName");
        if (request.has("categoryId")) {
            user.categoryId = "";
            user.categoryName = "";
            for (JsonElement occupation : store.reference.getAsJsonArray("occupations")) {
                String occupationId = occupation.getAsJsonObject().get("id").getAsString();
                if (!"1".equals(occupationId) && occupationId.equals(text(request, "categoryId"))) {
                    user.categoryId = occupationId;
                    user.categoryName = occupation.getAsJsonObject().get("title").getAsString();
                }
            }
        }
        if (!text(request, "countryId").isEmpty()) {
            user.countryId = request.get("countryId").getAsInt();
        }
        if (!text(request, "uploadPhoto").isEmpty()) {
            user.photo = store.saveFile(text(request, "uploadPhoto"), "jpg");
        }
        if (!text(request, "photoId").isEmpty()) {
            user.photoId = store.saveFile(text(request, "photoId"), "jpg");
        }
        if (!text(request, "doc").isEmpty()) {
            user.portfolio = store.saveFile(text(request, "doc"), text(request, "extension"));
        }
        JsonObject reply = reply(0, "Your profile is saved.");
        reply.add("userDetail", Accounts.userDetail(store, user));
        return reply;
    }

    /**
     * Sends a code to a new mobile number or e-mail ("mobileNo" or "email") that no one else uses.
     */
    private JsonObject sendCode(JsonObject request, Store.User user, String key) {
        String contact = text(request, key);
        if (contact.isEmpty()) {
            return reply(9, "Enter the new " + ("email".equals(key) ? "e-mail." : "mobile number."));
        }
        for (Store.User other : store.users.values()) {
            if (contact.equals(other.contactNo) || contact.equalsIgnoreCase(other.email)) {
                return reply(9, contact + " is already in use.");
            }
        }
        user.newContact = contact;
        user.otp = store.newCode(user.otp);
        return reply(0, "A code was sent to " + contact + ".");
    }

    /**
     * The code sent to the new mobile number or e-mail makes it the user's.
     */
    private JsonObject confirmCode(JsonObject request, Store.User user, String key) {
        String contact = text(request, key);
        if (user.newContact == null || !user.newContact.equalsIgnoreCase(contact)
                || !String.valueOf(user.otp).equals(text(request, "otpCode"))) {
            return reply(9, "That code is not right.");
        }
        user.newContact = null;
        if ("email".equals(key)) {
            user.email = contact;
            return reply(0, "Your e-mail is now " + contact + ".");
        }
        user.contactNo = contact;
        return reply(0, "Your mobile number is now " + contact + ".");
    }

    private JsonObject addFeedback(JsonObject request, Store.User user) {
        String subject = text(request, "subject");
        if (subject.isEmpty() || text(request, "comment").isEmpty()) {
            return reply(9, "Enter a subject and your comments.");
        }
        feedback.add(new String[]{String.valueOf(user.id), subject, text(request, "comment")});
        return reply(0, "Thank you, " + user.name + ". We have your feedback on " + subject + ".");
    }

    private JsonObject getStates(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement state : store.reference.getAsJsonArray("states")) {
            if (state.getAsJsonObject().get("countryId").getAsString().equals(text(request, "countryId"))) {
                JsonObject json = new JsonObject();
                json.addProperty("id", state.getAsJsonObject().get("id").getAsString());
                json.addProperty("state", state.getAsJsonObject().get("state").getAsString());
                list.add(json);
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("stateList", list);
        return reply;
    }

    private JsonObject getCities(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement state : store.reference.getAsJsonArray("states")) {
            if (state.getAsJsonObject().get("id").getAsString().equals(text(request, "stateId"))) {
                for (JsonElement city : state.getAsJsonObject().getAsJsonArray("cities")) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", city.getAsJsonObject().get("id").getAsString());
                    json.addProperty("city", city.getAsJsonObject().get("city").getAsString());
                    list.add(json);
                }
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("cityList", list);
        return reply;
    }

    private JsonObject getLocalities(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement state : store.reference.getAsJsonArray("states")) {
            for (JsonElement city : state.getAsJsonObject().getAsJsonArray("cities")) {
                if (city.getAsJsonObject().get("city").getAsString().equalsIgnoreCase(text(request, "cityName"))) {
                    for (JsonElement locality : city.getAsJsonObject().getAsJsonArray("localities")) {
                        JsonObject json = new JsonObject();
                        json.addProperty("locality", locality.getAsString());
                        list.add(json);
                    }
                }
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("localityList", list);
        return reply;
    }

    /**
     * The other designers in the country, state, city and locality given, whose name holds the
     * name given; a value left empty matches all.
     */
    private JsonObject superSearch(JsonObject request, Store.User user) {
        JsonArray list = new JsonArray();
        for (Store.User designer : store.users.values()) {
            if ("d".equals(designer.loginType) && designer.confirmed && designer.id != user.id
                    && matches(request, "countryName", store.countryName(designer.countryId))
                    && matches(request, "stateName", designer.state)
                    && matches(request, "cityName", designer.city)
                    && matches(request, "locality", designer.locality)
                    && designer.name.toLowerCase().contains(text(request, "name").toLowerCase())) {
                JsonObject json = new JsonObject();
                json.addProperty("id", String.valueOf(designer.id));
                json.addProperty("name", designer.name);
                json.addProperty("displayUserThumbnil", designer.photo);
                json.addProperty("phone", designer.contactNo);
                json.addProperty("email", designer.email);
                json.addProperty("countryId", designer.countryId);
                list.add(json);
            }
        }
        JsonObject reply = reply(0, "");
        reply.add("designerList", list);
        return reply;
    }

    private static boolean matches(JsonObject request, String key, String value) {
        return text(request, key).isEmpty() || text(request, key).equalsIgnoreCase(value);
    }
}
