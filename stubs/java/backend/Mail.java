package backend;

/** A mail the server was asked to send (kept, not sent). */
public class Mail {
    public String to;
    public String subject;
    public String body;
}
