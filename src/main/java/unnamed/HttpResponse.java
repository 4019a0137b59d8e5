package unnamed;

/** The body of a server's answer. */
public class HttpResponse {

    private final String content;

    public HttpResponse(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
