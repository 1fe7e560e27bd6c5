package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static backend.StandInServer.reply;

/**
 * Part of the stand-in backend (see StandInServer).
 *
 * A project's transactions: money requests that the client (or, bypassing the client, the
 * designer) accepts or rejects, and expenses.
 */
class Transactions {

    private final Store store;

    Transactions(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> endpoints) {
        endpoints.put("GetAllTransaction", store.signedIn(this::getAll));
        endpoints.put("AddUpdateTransaction", store.signedIn(this::addUpdate));
    }

    /**
     * The project's transactions of transactionType ("Request" or "Spend"), newest first, of
     * transactionStatus when one is given. A client does not see the requests that bypass them.
     */
    private JsonObject getAll(JsonObject request, Store.User user) {
        Store.Project project = store.projects.get(request.get("projectId").getAsLong());
        String role = project == null ? null : store.role(project, user.id);
        if (role == null) {
            return reply(9, "Project not found.");
        }
        String type = request.get("transactionType").getAsString();
        String status = request.has("transactionStatus") ? request.get("transactionStatus").getAsString() : "";
        List<Store.Transaction> found = new ArrayList<>();
        for (Store.Transaction transaction : store.transactions.values()) {
            if (transaction.projectId == project.id && transaction.type.equals(type)
                    && (status.isEmpty() || status.equalsIgnoreCase(transaction.status))
                    && !(transaction.self && "Client".equals(role))) {
                found.add(transaction);
            }
        }
        Collections.reverse(found);
        JsonArray list = new JsonArray();
        for (Store.Transaction transaction : found) {
            list.add(json(transaction, project));
        }
        JsonObject reply = reply(0, "");
        reply.add("transactionList", list);
        return reply;
    }

    private JsonObject json(Store.Transaction transaction, Store.Project project) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(transaction.id));
        json.addProperty("projectId", String.valueOf(project.id));
        json.addProperty("designerId", String.valueOf(project.designerId));
        json.addProperty("clientId", project.clients.isEmpty() ? "" : String.valueOf(project.clients.keySet().iterator().next()));
        json.addProperty("title", transaction.title);
        json.addProperty("description", transaction.description);
        json.addProperty("requestAmount", transaction.amount);
        // The app splits it on the space: the day big, the month after it.
        json.addProperty("addedDate", new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(new Date(transaction.added * 1000)));
        json.addProperty("status", transaction.status);
        json.addProperty("ownerCountryId", store.users.get(project.designerId).countryId);
        JsonArray images = new JsonArray();
        for (Map.Entry<String, String> image : transaction.images.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("imageName", image.getValue());
            item.addProperty("transactionImage", image.getKey());
            images.add(item);
        }
        json.add("transactionImageDetails", images);
        json.add("transactionDocDetails", new JsonArray());
        return json;
    }

    /**
     * An empty transactionId asks for money (the designer); otherwise accept "t" or "f" answers
     * that request.
     */
    private JsonObject addUpdate(JsonObject request, Store.User user) {
        String transactionId = request.get("transactionId").getAsString();
        if (!transactionId.isEmpty()) {
            return answer(user, store.transactions.get(Long.parseLong(transactionId)), request.get("accept").getAsString());
        }
        Store.Project project = store.projects.get(request.get("projectId").getAsLong());
        if (project == null || project.designerId != user.id) {
            return reply(9, "Only the project's designer can request money.");
        }
        if (!"Request".equals(request.get("transactionType").getAsString())) {
            return reply(9, "Unknown transaction type.");
        }
        String amount = request.get("requestMoney").getAsString().trim();
        if (!amount.matches("[0-9]+") || Long.parseLong(amount) == 0) {
            return reply(9, "Enter the amount.");
        }
        String title = request.get("title").getAsString().trim();
        if (title.isEmpty()) {
            return reply(9, "Enter a title.");
        }
        Store.Transaction transaction = store.addTransaction(project, "Request", title, amount);
        transaction.description = request.get("description").getAsString();
        transaction.self = "t".equals(request.get("self").getAsString());
        long added = request.get("adddate").getAsLong();
        if (added > 0) {
            transaction.added = added;
        }
        // Pictures come as the other screens send them: [{"name": .., "image": Base64}].
        JsonElement images = request.get("transactionImages");
        if (images != null && images.isJsonArray()) {
            for (JsonElement image : images.getAsJsonArray()) {
                JsonObject item = image.getAsJsonObject();
                transaction.images.put(store.saveFile(item.get("image").getAsString(), "jpg"),
                        item.has("name") ? item.get("name").getAsString() : "");
            }
        }
        if (!transaction.self) {
            for (Map.Entry<Long, String> client : project.clients.entrySet()) {
                if ("t".equals(client.getValue())) {
                    store.notify(store.users.get(client.getKey()), "Transaction",
                            user.name + " requests " + amount + " for " + title + ".", project, transaction.id);
                }
            }
        }
        return reply(0, "Your request is sent.");
    }

    /**
     * A client answers a request made of them, the designer one that bypasses the client; each
     * request is answered once. The designer hears of the client's answer.
     */
    private JsonObject answer(Store.User user, Store.Transaction transaction, String accept) {
        if (transaction == null || !"Request".equals(transaction.type)) {
            return reply(9, "Request not found.");
        }
        Store.Project project = store.projects.get(transaction.projectId);
        String role = store.role(project, user.id);
        if (!(transaction.self ? "Designer" : "Client").equals(role)) {
            return reply(9, transaction.self ? "Only the designer can answer this request." : "Only the client can answer this request.");
        }
        if (!"New".equals(transaction.status)) {
            return reply(9, "This request is already answered.");
        }
        if (!"t".equals(accept) && !"f".equals(accept)) {
            return reply(9, "Accept or reject the request.");
        }
        transaction.status = "t".equals(accept) ? "Accepted" : "Rejected";
        if (!transaction.self) {
            Store.Notification notification = store.notify(store.users.get(project.designerId), "Transaction",
                    user.name + " " + transaction.status + " your request for " + transaction.title + ".", project, transaction.id);
            notification.toType = "Designer";
        }
        return reply(0, "The request is " + transaction.status.toLowerCase(Locale.ENGLISH) + ".");
    }
}
