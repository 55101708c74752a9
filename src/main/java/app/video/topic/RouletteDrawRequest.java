/*
 * Describes a roulette draw call whose room, game, video, session and host ids go out as query
 * parameters rather than a POST body. The constructor stores all five values before it calls
 * build().
 */
package app.video.topic;

import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class RouletteDrawRequest extends SessionManager.BaseSessionHttpMsg {

	public String roomId;
	public String gameId;
	public String videoId;
	public String sessionId;
	public String hostId;
	
	

	public RouletteDrawRequest(String rid, String game_id, String videoId,
			String session_id, String hostid) {
		super(false);
		this.roomId = rid;
		this.gameId = game_id;
		this.videoId = videoId;
		this.sessionId = session_id;
		this.hostId = hostid;
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/finan/gameplat/roulette/draw";
	}
	
	@Override
    public Map<String, String> getGetTextParam() {
        // Query keys differ from the field names: roomId is sent as rid, gameId as game_id,
        // sessionId as session_id and hostId as hostid.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rid", roomId);
        params.put("game_id", gameId);
        params.put("vid", videoId);
        params.put("session_id", sessionId);
        params.put("hostid", hostId);
        
        return params;
    }
	
	@Override
    public int onRawResultContent(String rawContent) {
        return 0;
    }

	@Override
	public String getPostTextParam() {
		return null;
	}
}
