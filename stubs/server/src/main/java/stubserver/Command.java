// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** One server operation, named by the request's "command". */
public interface Command {
    JSONObject run(Call c) throws Exception;
}
