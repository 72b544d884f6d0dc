/*
 * Stand-in for the Bradazo auth API: a small working replacement, not the real server. Run as its
 * own process (JDK only):
 *
 *   java stubs/server/AuthServer.java KEYSTORE STOREPASS MAILFILE
 *
 * It answers HTTPS on 127.0.0.1:443 as auth.service.example with the key in KEYSTORE (PKCS12).
 * Accounts, tokens, social mappings and secret codes live in memory while it runs. No mail server
 * exists here, so a secret code is "mailed" by appending the line "email code" to MAILFILE.
 * Every reply is HTTP 200 with JSON {"ResultCode": n, "Message": "...", "Token": "..."}.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AuthServer {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private static final Map<String, String> passwords = new HashMap<>(); // email -> password
    private static final Map<String, String> tokens = new HashMap<>();    // token -> email
    private static final Map<String, String> socials = new HashMap<>();   // "provider:id" -> email
    private static final Map<String, String> codes = new HashMap<>();     // email -> last code mailed
    private static final SecureRandom random = new SecureRandom();
    private static Path mail;

    /** Thrown for a request field that is missing; answered with code 400. */
    private static class MissingField extends RuntimeException {
        MissingField(String name) {
            super("Missing field: " + name);
        }
    }

    public static void main(String[] args) throws Exception {
        char[] pass = args[1].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[0]))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        mail = Paths.get(args[2]);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", AuthServer::handle);
        server.start();
        System.out.println("AuthServer listening on 127.0.0.1:443");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
            reply = answer(exchange.getRequestURI().getPath(), form);
        } catch (MissingField | IllegalArgumentException e) {
            reply = reply(400, e.getMessage(), "");
        }
        byte[] body = reply.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized String answer(String path, Map<String, String> form) throws IOException {
        switch (path) {
            case "/Authenticate/AweAuthen": {
                need(form, "GameID");
                String email = need(form, "Email");
                if (!need(form, "Password").equals(passwords.get(email))) {
                    return reply(401, "Email or password is incorrect.", "");
                }
                return signedIn(email);
            }
            case "/Register/BradazoRegister": {
                need(form, "GameID");
                String email = need(form, "Email");
                String refused = register(email, need(form, "Password"), need(form, "ConfirmPassword"));
                return refused != null ? refused : signedIn(email);
            }
            case "/Register/EmailExist":
                if (!EMAIL.matcher(need(form, "Email")).matches()) {
                    return reply(400, "The email is not valid.", "");
                }
                if (passwords.containsKey(need(form, "Email"))) {
                    return reply(-201, "The email already has an account.", "");
                }
                return reply(200, "The email has no account yet.", "");
            case "/Social/ValidateMappingAndGetToken": {
                need(form, "GameID");
                need(form, "Email");
                String email = socials.get(socialKey(form));
                return email == null ? reply(404, "The account is not linked yet.", "") : signedIn(email);
            }
            case "/Social/AuthenticationAndMapping": {
                need(form, "GameID");
                String key = socialKey(form);
                String email = need(form, "Email");
                if (!need(form, "Password").equals(passwords.get(email))) {
                    return reply(401, "Email or password is incorrect.", "");
                }
                socials.put(key, email);
                return signedIn(email);
            }
            case "/Social/SocialRegister": {
                need(form, "GameID");
                String key = socialKey(form);
                String email = need(form, "Email");
                String password = need(form, "Password");
                String refused = register(email, password, password);
                if (refused != null) {
                    return refused;
                }
                socials.put(key, email);
                return signedIn(email);
            }
            case "/Authenticate/GetCode": {
                String email = need(form, "Email");
                if (!passwords.containsKey(email)) {
                    return reply(401, "No account has that email.", "");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(email, code);
                Files.write(mail, (email + " " + code + "\n").getBytes(UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                return reply(200, "A secret code was mailed to you.", "");
            }
            case "/Authenticate/ForgetPassword": {
                String email = need(form, "Email");
                if (!need(form, "SecretCode").equals(codes.get(email))) {
                    return reply(403, "The secret code is wrong.", "");
                }
                return setPassword(email, need(form, "Password"), need(form, "ConfirmPassword"));
            }
            case "/Authenticate/ChangePassword": {
                String email = need(form, "Email");
                if (!need(form, "OldPassword").equals(passwords.get(email))) {
                    return reply(401, "Email or old password is incorrect.", "");
                }
                return setPassword(email, need(form, "Password"), need(form, "ConfirmPassword"));
            }
            default:
                return reply(400, "Unknown API: " + path, "");
        }
    }

    private static String need(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) {
            throw new MissingField(name);
        }
        return value;
    }

    private static String socialKey(Map<String, String> form) {
        return need(form, "ProviderID") + ":" + need(form, "RegisterID");
    }

    /** The reply that refuses a new password, or null when it keeps the rules. */
    private static String checkPassword(String password, String confirm) {
        if (password.length() < 8) {
            return reply(400, "The password must be at least 8 characters.", "");
        }
        if (!password.equals(confirm)) {
            return reply(400, "Password and confirm password do not match.", "");
        }
        return null;
    }

    /** Creates the account; the reply that refuses it, or null when it was created. */
    private static String register(String email, String password, String confirm) {
        if (!EMAIL.matcher(email).matches()) {
            return reply(400, "The email is not valid.", "");
        }
        if (passwords.containsKey(email)) {
            return reply(-201, "The email is already registered.", "");
        }
        String refused = checkPassword(password, confirm);
        if (refused == null) {
            passwords.put(email, password);
        }
        return refused;
    }

    private static String setPassword(String email, String password, String confirm) {
        String refused = checkPassword(password, confirm);
        if (refused != null) {
            return refused;
        }
        passwords.put(email, password);
        codes.remove(email);
        return reply(200, "The password was set.", "");
    }

    private static String signedIn(String email) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        return reply(200, "Success", token);
    }

    private static String reply(int code, String message, String token) {
        return "{\"ResultCode\": " + code + ", \"Message\": \"" + quote(message) + "\", \"Token\": \"" + quote(token) + "\"}";
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
