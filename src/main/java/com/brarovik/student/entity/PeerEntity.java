package com.brarovik.student.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A peer in an evaluation list, built from a server JSON object.
 */
public class PeerEntity{
	public String id;
	public String name;
	public boolean isMe;
	public boolean isEvaluated=false;
	public String profile_icon;
	
	
	
	public PeerEntity(){
		
	}
	
	/**
	 * Throws JSONException if any of the five keys is missing.
	 */
	public PeerEntity(JSONObject data) throws JSONException{
		this.id=data.getString("id");
		this.name=data.getString("peer_name");
		
		// Only the exact string "YES" marks the current user; any other value, including "yes",
		// gives false.
		this.isMe=(data.getString("is_mine").equals("YES"))?true:false;
		this.isEvaluated=data.getBoolean("is_evaluated");
		this.profile_icon=data.getString("profile_icon");
	}
	
	public String getId(){
		return this.id;
	}
	
	/**
	 * 
	 * @return the peer name
	 */
	public String getName(){
		return this.name;
	}
	
	/**
	 * 
	 * @return isMe is true if this peer equals to current user.
	 */
	public boolean isMe(){
		return isMe;
	}
	
	/**
	 * 
	 * @return isEvaluated is true if this peer is evaluated by current user.
	 */
	public boolean isEvaluated(){
		return isEvaluated;
	}
}
