package pritatix.net;

/**
 *
 * <p>Title: TUNetConstants</p>
 * <p>Description: This interface is designed to be used to store network related
 * constants that may or may not apply to pure WebDav protocol. All constants
 * are public static, therefore, to access the variables, include the constant name
 * and the class. </p>
 */
public interface TUNetConstants {
    /**
     * performCommand compares these with equals against the server's whole status line, so text,
     * spacing and reason phrase must match exactly.
     */
    public static final String NOT_SUPPORTED = "HTTP/1.1 501";
    public static final String CREATED = "HTTP/1.1 201 Created";
    public static final String DONE_OKAY_NO_CONTENT = "HTTP/1.1 204 No Content";
    public static final String OKAY = "HTTP/1.1 200 OK";
    public static final String NOT_FOUND = "HTTP/1.1 404 Not Found";
    /**
     * This is not a status line: mkCol returns it when it sent no MKCOL.
     */
    public static final String MKCOL_FAILED = "Didn't try to create the collection.";

    public static final String SSL_CERT = "nx-cert";
    public static final String HTTPS = "https";
    public static final String HTTP = "http";
    public static final String FILE = "file";
    /**
     * This joins scheme and host, e.g. "https" + "://" + host.
     */
    public static final String PROTOCOL_HOSTNAME_SEPARATOR = "://";
}
