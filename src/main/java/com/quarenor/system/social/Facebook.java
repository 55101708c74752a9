/*
 * Wraps the Facebook SDK's active Session in a shared instance that opens a session with a fixed
 * permission list, passes activity results to it, checks its expiry and fetches the user's photos.
 * getPhotos opens a session with login allowed, and its status callback runs getPhotosWithSession
 * once the session is open or calls onCancel when it closes. getPhotosWithSession sends one FQL
 * request with two named queries, one for profile-album photos and one for photos the user is
 * tagged in. It merges both result sets into a single list capped at maxPhotos and delivers it
 * through PhotoCallback when the request completes.
 */
package com.quarenor.system.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quarenor.model.data.FacebookPhoto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public enum Facebook {
	INSTANCE;

	/**
	 * Read permissions requested by getPhotos; getPermissions returns this same list.
	 */
	private List<String> permissions
		= Arrays.asList("user_birthday", "user_relationships", "user_relationship_details", "user_location", "email", "user_photos");

	// Common
	public Session openActiveSession(Activity activity, boolean allowLoginUI, Session.StatusCallback callback, List<String> permissions) {
		Session.OpenRequest request = new Session.OpenRequest(activity)
			.setPermissions(permissions)
			.setCallback(callback);

		Session session = new Session.Builder(activity).build();

		// A session opens only if the SDK loaded a cached token or login UI is allowed; otherwise
		// nothing becomes active and null is returned.
		if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || allowLoginUI) {
			Session.setActiveSession(session);
			session.openForRead(request);

			return session;
		} else return null;
	}

	public void onActivityResult(Activity activity, int request, int result, Intent data) {
		Session mySession = Session.getActiveSession();
		// Without an active session the result is ignored.
		if (mySession != null)
			Session.getActiveSession().onActivityResult(activity, request, result, data);
	}

	public boolean isStillValid() {
		Session session = Session.getActiveSession();
		if (session != null) {
			Date now = new Date();
			Date expire = session.getExpirationDate();
			// The session counts as valid only while its expiry lies strictly after now.
			return expire.after(now);
		} else {
			return false;
		}
	}

	public String getAccessToken() {
		Session session = Session.getActiveSession();
		if (session != null) {
			Date now = new Date();
			Date expire = session.getExpirationDate();

			// A token whose expiry is exactly now is still returned here; an expired or missing
			// session gives null.
			if (!expire.before(now)) {
				return session.getAccessToken();
			}
		}

		return null;
	}

	public void getPhotos(final Activity context, final int maxPhotos, final PhotoCallback callback) {

		Session.StatusCallback statusCallback = new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened())
						getPhotosWithSession(context, maxPhotos, callback);
					// A closed session ends the request with onCancel instead of onComplete.
					if (session.isClosed())
						callback.onCancel();
				}
			};

		openActiveSession(context, true, statusCallback, permissions);
	}

	public void getPhotosWithSession(final Activity context, final int maxPhotos, final PhotoCallback callback) {
		Session session = Session.getActiveSession();
		if (session != null) {
				// Multi-query FQL: the response's data array holds one entry per named query, and
				// the code below reads index 0 as the profile-album photos and index 1 as the
				// tagged photos.
				String fqlQuery = "{" +
					"\"profiles\":\"SELECT src_big, src FROM photo WHERE aid IN(" +
						"SELECT aid FROM album WHERE owner=me() AND name='Profile Pictures'" +
					")\"," +
					"\"friends\":\"SELECT src, src_big FROM photo WHERE object_id IN" +
						" (SELECT object_id FROM photo_tag WHERE subject=me())\"" +
				"}";
				Bundle params = new Bundle();
			params.putString("q", fqlQuery);
			// Make the API call
			Session activeSession = Session.getActiveSession();
			Request request = new Request(
					activeSession,
					"/fql",
					params,
					HttpMethod.GET,
					new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								GraphObject go = response.getGraphObject();
								ArrayList<FacebookPhoto> photos = new ArrayList<FacebookPhoto>();
								// With no graph object the caller gets an empty list.
								if (go == null) {
									callback.onComplete(photos);
									return;
								}
								try {
									Gson gson = new Gson();

									String profileInfoString = go.getInnerJSONObject().getJSONArray("data")
											.getJSONObject(0)
											.getJSONArray("fql_result_set").toString();

									JsonElement jsonElement = gson.fromJson(profileInfoString, JsonElement.class);
									JsonArray jData = jsonElement.getAsJsonArray();

									// Profile photos are taken first, and the loop stops once
									// photos reaches maxPhotos.
									for(int i=0; i< jData.size(); i++){
										String objStr = jData.get(i).toString();
										FacebookPhoto pic = gson.fromJson(objStr, FacebookPhoto.class);
										if (photos.size() < maxPhotos) {
											photos.add(pic);
										} else {
											break;
										}
									}

									String friendPicInfoString = go.getInnerJSONObject().getJSONArray("data")
											.getJSONObject(1)
											.getJSONArray("fql_result_set").toString();
									jsonElement = gson.fromJson(friendPicInfoString, JsonElement.class);
									jData = jsonElement.getAsJsonArray();

									// Tagged photos only fill what is left of the cap: with
									// maxPhotos 5 and 3 profile photos, at most 2 are added here,
									// and with maxPhotos 0 the list stays empty.
									for(int i=0; i< jData.size(); i++){
										String objStr = jData.get(i).toString();
										FacebookPhoto pic = gson.fromJson(objStr, FacebookPhoto.class);
										if (photos.size() < maxPhotos) {
											photos.add(pic);
										} else {
											break;
										}
									}

								} catch (JSONException ex) {
									// On a JSONException the photos collected so far are still
									// passed to onComplete below.
									ex.printStackTrace();
								}

								callback.onComplete(photos);
							}
						}
			);

			// The request runs asynchronously, and onCompleted reaches the PhotoCallback later.
			Request.executeBatchAsync(request);
		} else {

			// Without an active session one is opened, and once it is open getPhotos starts over,
			// opening its own session before fetching.
			Session.StatusCallback statusCallback = new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						getPhotos(context, maxPhotos, callback);
					}
				}
			};

			Session.openActiveSession(context, true, statusCallback);
		}
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public interface PhotoCallback {
		public void onComplete(ArrayList<FacebookPhoto> photos);
		public void onCancel();
	}
}
