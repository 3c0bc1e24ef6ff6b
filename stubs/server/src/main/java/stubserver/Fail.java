// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

/** Thrown by a command; ApiServer answers {"code":code,"msg":msg}. */
public class Fail extends RuntimeException {
    public final String code;

    public Fail(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
