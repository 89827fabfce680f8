/*
 * Stand-in for the housing company's web services (COMPANY_URL + /ws/soap/...), which cannot be
 * had: an in-process HTTP server on a free local port, answering the paths the app calls from the
 * data of seed.json, kept in memory and changed by the app's requests. Logins open sessions, which
 * every other request but the pre-login ones must carry; receipts, notices and terms come back as
 * PDFs made from the data; the payment page is this stand-in's own page, not a payment service.
 */
package fr.brarator.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String[] EVENTS = {"addOccupant", "updateOccupant", "updateBillingAddress",
            "updateProfessionalSituation", "updateContact", "updateInsurance"};

    /** The data, as seed.json loads it and the requests change it. */
    public final ObjectNode state;
    /** Files received by multipart requests and profile pictures, by name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Every form or multipart field received, by path, the last request's values. */
    public final Map<String, Map<String, String>> received = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final HttpServer server;
    private int counter = 5000;

    public Backend() throws IOException {
        try (InputStream seed = Backend.class.getResourceAsStream("/seed.json")) {
            state = (ObjectNode) JSON.readTree(seed);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app: http://127.0.0.1:port of this server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        // The app puts its values in the URL without encoding them; the request line is read as
        // ISO-8859-1, so its bytes are read again as the UTF-8 the app sent.
        String uri = new String((exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() != null ? "?" + exchange.getRequestURI().getRawQuery() : ""))
                .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        Map<String, String> fields = fields(exchange, body);
        String type = "application/json; charset=utf-8";
        byte[] answer;
        try {
            Object result = route(uri, fields, session(exchange));
            if (result instanceof byte[]) {
                type = uri.startsWith("/avatar/") ? "image/jpeg" : "text/html; charset=utf-8";
                answer = (byte[]) result;
            } else {
                answer = JSON.writeValueAsBytes(result);
            }
        } catch (NotFound e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object route(String uri, Map<String, String> f, String identity) throws IOException {
        String path = uri.contains("?") ? uri.substring(0, uri.indexOf('?')) : uri;
        Map<String, String> query = query(uri);
        received.put(path, f);
        // Pre-login paths
        if (path.equals("/ws/soap/Authenticate")) {
            JsonNode account = state.path("accounts").path(f.getOrDefault("login", ""));
            if (!account.path("active").asBoolean() || !account.path("password").asText().equals(f.get("password"))) {
                return error("Identifiant ou mot de passe incorrect");
            }
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, account.path("identityId").asText());
            return wrap("authenticate", obj().put("identityId", account.path("identityId").asText())
                    .put("phpSessId", sessionId).put("serverId", "stub-1"));
        }
        if (path.equals("/ws/soap/RegisterTenant")) {
            return register(f);
        }
        if (path.equals("/ws/soap/RegisterValidationTenant")) {
            for (JsonNode account : state.path("accounts")) {
                if (f.getOrDefault("token", "").equals(account.path("token").asText())
                        && f.getOrDefault("code", "").equals(account.path("securityCode").asText())) {
                    ((ObjectNode) account).put("active", true);
                    return wrap("registerValidationTenant", obj().put("status", "success"));
                }
            }
            return error("Code d'activation invalide");
        }
        if (path.equals("/ws/soap/getCGU/profilId/4")) {
            return wrap("getCGU", obj().<ObjectNode>set("CGU", obj().put("file", pdf("Conditions générales d'utilisation")))
                    .set("DPS", obj().put("file", pdf("Politique de protection des données personnelles"))));
        }
        if (path.equals("/ws/soap/GetNews")) {
            return wrap("getNews", obj().set("news", state.path("news")));
        }
        if (path.equals("/payment")) {
            return ("<html><body><h1>Page de paiement de démonstration</h1><p>Ce serveur remplace le service de "
                    + "paiement : aucun paiement n'est fait.</p><p>Montant : " + f.get("amount") + " €</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("/avatar/")) {
            byte[] picture = files.get(path);
            if (picture == null) {
                throw new NotFound();
            }
            return picture;
        }
        if (!path.startsWith("/ws/soap/")) {
            throw new NotFound();
        }
        if (identity == null) {
            return error("isLogged_999");
        }
        ObjectNode tenant = (ObjectNode) state.path("tenants").path(identity);
        String[] p = path.substring("/ws/soap/".length()).split("/");
        switch (p[0]) {
            case "get":
                return getObject(p[2], identity, tenant);
            case "listAll":
                return wrap(p[2], state.path(p[2]));
            case "getCurrentPayment":
                return wrap("getCurrentPayment", state.path("payments").path(p[2]).isMissingNode()
                        ? obj().put("AMOUNT", "0").set("CURRENT_PAYMENTS", obj()) : state.path("payments").path(p[2]));
            case "getContacts":
                JsonNode contacts = state.path("contacts").path(p[4]);
                return wrap("getContacts", contacts.isMissingNode() ? obj() : contacts);
            case "AddClaim":
                return addClaim(identity, f);
            case "AddFollow":
                ObjectNode claim = claim("claims", identity, f.get("idDemand"));
                if (claim == null) {
                    return error("Demande inconnue");
                }
                claim.with("FOLLOWS").set("f" + (++counter), obj().put("ID_DEMANDE", f.get("idDemand"))
                        .put("DATE", now()).put("ETAT", "En cours").put("COM_SUIVI", f.get("comments")).put("QUI", "Locataire"));
                return wrap("addFollow", obj().put("status", "success"));
            case "QuitusClaim":
                ObjectNode closed = claim("claimsHistory", identity, f.get("idDemand"));
                if (closed == null) {
                    return error("Demande inconnue");
                }
                closed.put("QUITUS_RDV_DONE", f.get("rdvDone")).put("QUITUS_PROBLEM_SOLVED", f.get("problemSolved"));
                return wrap("quitusClaim", obj().put("status", "success"));
            case "DownloadReceipts":
                return receipts(identity, f);
            case "getFileData":
                return fileData(query.get("nameFile"));
            case "UpdateInsurance":
                return pending(f.get("idContract"), "updateInsurance", f);
            case "ManageOccupant":
                return pending(f.get("idContract"), f.containsKey("idOccupant") ? "updateOccupant" : "addOccupant", f);
            case "UpdateBillingAddress":
                return pending(f.get("idContract"), "updateBillingAddress", f);
            case "UpdateProfessionalSituation":
                Object answer = null;
                for (JsonNode contract : tenant.path("contracts")) {
                    answer = pending(contract.path("ID").asText(), "updateProfessionalSituation", f);
                }
                return answer;
            case "ExistTempClaim":
                ObjectNode existances = obj();
                for (String event : EVENTS) {
                    existances.put(event, state.path("pending").path(query.get("idContract")).has(event) ? "1" : "0");
                }
                return wrap("existTempClaim", obj().set("existances", existances));
            case "UpdatePictureProfile":
                String name = "/avatar/" + identity + "-" + (++counter) + ".jpg";
                files.put(name, Base64.getMimeDecoder().decode(f.get("picture")));
                tenant.put("AVATAR", name);
                return wrap("updatePictureProfile", obj().put("status", "success"));
            case "UpdateContactInformation":
                tenant.put("TELEPHONE_DOMICILE", query.get("phone")).put("TELEPHONE_MOBILE", query.get("mobilePhone"))
                        .put("TELEPHONE_TRAVAIL", query.get("workPhone"));
                return wrap("updateContactInformation", obj().put("status", "success"));
            case "UpdateSubscription":
                tenant.put("RECEPTION_EMAIL", query.get("email")).put("RECEPTION_SMS", query.get("sms"));
                return wrap("updateSubscription", obj().put("status", "success"));
            case "getPaymentUrl":
                return wrap("getPaymentUrl", obj().set("param_0", obj().put("bankUrl", url() + "/payment")
                        .set("params", obj().put("contract", p[4]).put("amount", p[6].trim()))));
            case "getSubscriptionServiceWithoutControl":
                JsonNode list = state.path("subscriptions").path(p[2]);
                return wrap("getSubscriptionServiceWithoutControl", obj().put("status", "success").put("idLocataire", p[2])
                        .put("serviceType", p[4]).put("nbContract", list.size()).set("contractsList", list.isMissingNode() ? obj() : list));
            case "updateSubscriptionService":
                for (JsonNode subscriber : state.path("subscriptions")) {
                    for (JsonNode contract : subscriber) {
                        if (contract.path("idContrat").asText().equals(p[2])) {
                            ((ObjectNode) contract).put("active", p[6]);
                        }
                    }
                }
                return wrap("updateSubscriptionService", obj().put("status", "success"));
            default:
                throw new NotFound();
        }
    }

    private Object getObject(String object, String identity, ObjectNode tenant) {
        switch (object) {
            case "tenantElementsContracts":
                ObjectNode answer = tenant.deepCopy();
                if (answer.has("AVATAR")) {
                    answer.put("AVATAR", url() + answer.get("AVATAR").asText());
                }
                return wrap(object, answer);
            case "tenantContractsLeases":
                return wrap(object, obj().set("contracts", orEmpty(state.path("leases").path(identity))));
            case "tenantClaimsCategories":
                return wrap(object, obj().set("categories", state.path("claimCategories")));
            case "tenantClaims":
                return wrap(object, obj().set("claims", orEmpty(state.path("claims").path(identity))));
            case "tenantClaimsHistoric":
                return wrap(object, obj().set("claims", orEmpty(state.path("claimsHistory").path(identity))));
            case "tenantDocuments":
                return wrap(object, orEmpty(state.path("documents").path(identity)));
            default:
                throw new NotFound();
        }
    }

    private Object register(Map<String, String> f) {
        String[] values = new String(Base64.getDecoder().decode(f.getOrDefault("parameters", "")), StandardCharsets.UTF_8)
                .split("@4R30n_", -1);
        String identity = state.path("registrable").path(f.getOrDefault("numContract", "")).asText(null);
        if (values.length != 5 || !values[0].equals(f.get("rand"))) {
            return error("Demande d'inscription invalide");
        }
        if (identity == null) {
            return error("Numéro de contrat inconnu ou déjà inscrit");
        }
        String token = UUID.randomUUID().toString();
        String code = String.valueOf(100000 + (++counter));
        state.with("accounts").set(values[2], obj().put("password", values[3]).put("identityId", identity)
                .put("active", false).put("token", token).put("securityCode", code)
                .put("lastName", values[1]).put("firstName", values[4]));
        ((ObjectNode) state.get("registrable")).remove(f.get("numContract"));
        return wrap("registerTenant", obj().put("token", token).put("securityCode", code));
    }

    private Object addClaim(String identity, Map<String, String> f) {
        String id = String.valueOf(++counter);
        String category = "", type = "", kind = "", reason = "";
        for (JsonNode c : state.path("claimCategories")) {
            if (c.path("ID").asText().equals(f.get("idCategory"))) {
                category = c.path("LIBELLE").asText();
                for (JsonNode t : c.path("types")) {
                    if (t.path("ID").asText().equals(f.get("idType"))) {
                        type = t.path("LIBELLE").asText();
                        for (JsonNode k : t.path("kinds")) {
                            if (k.path("ID").asText().equals(f.get("idNature"))) {
                                kind = k.path("LIBELLE").asText();
                                for (JsonNode r : k.path("reasons")) {
                                    if (r.path("ID").asText().equals(f.get("idReason"))) {
                                        reason = r.path("LIBELLE").asText();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        List<String> availability = new ArrayList<>();
        ObjectNode attachments = obj();
        for (Map.Entry<String, String> field : f.entrySet()) {
            if (field.getKey().startsWith("availabilityDates_")) {
                availability.add(field.getValue());
            } else if (field.getKey().startsWith("file:")) {
                String name = id + "-" + field.getValue();
                files.put(name, files.remove(field.getKey()));
                attachments.set("a" + attachments.size(), obj().put("TYPE", name.substring(name.lastIndexOf('.') + 1)).put("NOM", name));
            }
        }
        ObjectNode claim = obj().put("ID_DEMANDE", id).put("NUMERO_PH", "DEM-" + id).put("SUBJECT", f.get("subject"))
                .put("CATEGORY", category).put("TYPE", type).put("NATURE", kind).put("MOTIF", reason).put("TEMP_DEMAND", "0")
                .put("DATE", now()).put("STATUS", "open").put("ETAT_DEMANDE", "En cours").put("COMMENT", f.get("comments"))
                .put("AVAILABILITY", String.join(";", availability)).put("ID_CONTRACT", f.get("idContract"))
                .put("ID_CURRENT_USER", identity);
        claim.set("ATTACHMENTS", attachments);
        claim.set("FOLLOWS", obj());
        state.with("claims").with(identity).set("d" + id, claim);
        return wrap("addClaim", obj().put("status", "success").put("message", "Votre demande n° DEM-" + id + " a été enregistrée"));
    }

    private Object receipts(String identity, Map<String, String> f) {
        List<String> found = new ArrayList<>();
        for (Map.Entry<String, String> field : f.entrySet()) {
            if (field.getKey().startsWith("terms")) {
                for (JsonNode contract : state.path("documents").path(identity)) {
                    for (JsonNode receipt : contract.path("quitances")) {
                        if (receipt.path("TERME").asText().equals(field.getValue())) {
                            found.add(field.getValue());
                        }
                    }
                }
            }
        }
        if (found.isEmpty()) {
            return error("Aucune quittance pour les mois demandés");
        }
        List<String> lines = new ArrayList<>();
        for (String term : found) {
            lines.add("Quittance de loyer " + term.substring(4) + "/" + term.substring(0, 4) + " - contrat " + f.get("idContract"));
        }
        return wrap("downloadReceipts", obj().put("pdfContent", pdf(lines.toArray(new String[0]))));
    }

    private Object fileData(String name) {
        byte[] data = files.get(name);
        for (JsonNode subscriber : state.path("subscriptions")) {
            for (JsonNode contract : subscriber) {
                for (JsonNode file : contract.path("files")) {
                    if (file.path("NOM").asText().equals(name)) {
                        return wrap("getFileData", obj().put("name", name).put("data", pdf(file.path("LIBELLE").asText())));
                    }
                }
            }
        }
        if (data == null) {
            for (String kind : new String[]{"claims", "claimsHistory"}) {
                for (JsonNode claims : state.path(kind)) {
                    for (JsonNode claim : claims) {
                        for (JsonNode attachment : claim.path("ATTACHMENTS")) {
                            if (attachment.path("NOM").asText().equals(name)) {
                                data = Base64.getDecoder().decode(pdf("Pièce jointe " + name));
                            }
                        }
                    }
                }
            }
        }
        return data == null ? error("Fichier introuvable")
                : wrap("getFileData", obj().put("name", name).put("data", Base64.getEncoder().encodeToString(data)));
    }

    /** Records a change request for a contract, unless one of that kind is already pending. */
    private Object pending(String contract, String event, Map<String, String> f) {
        ObjectNode requests = state.with("pending").with(contract == null ? "" : contract);
        if (requests.has(event)) {
            return error("There's already a request");
        }
        ObjectNode request = obj();
        for (Map.Entry<String, String> field : f.entrySet()) {
            request.put(field.getKey(), field.getValue());
        }
        requests.set(event, request);
        return wrap(event, obj().put("status", "pending"));
    }

    private ObjectNode claim(String kind, String identity, String id) {
        for (JsonNode claim : state.path(kind).path(identity)) {
            if (claim.path("ID_DEMANDE").asText().equals(id)) {
                return (ObjectNode) claim;
            }
        }
        return null;
    }

    /** A one-page PDF showing the lines, as Base64. */
    public static String pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private String session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("PHPSESSID=([^;]*)").matcher(cookie == null ? "" : cookie);
        return m.find() ? sessions.get(m.group(1)) : null;
    }

    /** Form fields of a urlencoded or multipart body; a file part is kept in files and named "file:" + its name. */
    private Map<String, String> fields(HttpExchange exchange, byte[] body) {
        Map<String, String> fields = new LinkedHashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    fields.put("file:" + file.group(1), file.group(1));
                    files.put("file:" + file.group(1), value);
                } else if (name.find()) {
                    fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
        } else {
            fields.putAll(query("?" + new String(body, StandardCharsets.UTF_8)));
        }
        return fields;
    }

    private static Map<String, String> query(String uri) {
        Map<String, String> query = new LinkedHashMap<>();
        if (!uri.contains("?")) {
            return query;
        }
        for (String pair : uri.substring(uri.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static JsonNode orEmpty(JsonNode node) {
        return node.isMissingNode() ? obj() : node;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    private static ObjectNode wrap(String key, JsonNode value) {
        return (ObjectNode) obj().set(key, value);
    }

    private static ObjectNode error(String message) {
        return wrap("error", obj().put("message", message));
    }

    private static class NotFound extends RuntimeException {
    }
}
