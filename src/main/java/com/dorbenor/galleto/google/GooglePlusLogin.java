/*
 * Runs Google sign-in and sign-out for a Unity game by adding a fragment with no view to Unity's
 * current activity. login and logout record the wanted action in a shared field and add the
 * fragment. Its onStart reads that field and either launches the sign-in activity or calls the
 * sign-out API. The sign-in result comes back through onActivityResult, which stores the account
 * email and id in the outer fields, sends "success" or "fail" to Unity, and removes the fragment.
 */
package com.dorbenor.galleto.google;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.unity3d.player.UnityPlayer;

public class GooglePlusLogin {
	/**
	 * Request code that onActivityResult matches; results carrying any other code are passed over.
	 */
	private final int REQUEST_GOOGLE_LOGIN = 5001;
	private final String TAG = "GoogleSignInPlugin";


	enum ActionType{Login, Logout}


	private String accountName;
	public String getAccountName(){
		return accountName;
	}

	private String uid;
	public String getUid(){
		return uid;
	}

	/**
	 * Each fragment reads this only in its own onStart, so calling login and then logout before
	 * the first fragment starts makes both fragments sign out.
	 */
	private ActionType action;	




	public void login(){
		action = ActionType.Login;
		addFragment();
	}

	/**
	 * Signs out through a new fragment, added the same way as for login.
	 */
	public void logout(){
		action = ActionType.Logout;
		addFragment();
	}

	/**
	 * The fragment is added with no tag and no view, so its lifecycle alone drives the flow;
	 * commit only schedules the add, so onStart runs later rather than inside this call.
	 */
	private void addFragment(){
		FragmentManager fragmentMgr = UnityPlayer.currentActivity.getFragmentManager();
		GoogleSignInFragment f = new GoogleSignInFragment();

		FragmentTransaction tr = fragmentMgr.beginTransaction();
		tr.add(f, null);
		tr.commit();
	}
	
	public class GoogleSignInFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

		private GoogleApiClient mGoogleApiClient;

		@Override
		public void onStart(){
			super.onStart();
			Log.v(TAG,"onStart GoogleSignInFragment");
			// The first start builds the client; a later start, as when the activity comes back
			// during sign-in, must not begin a second flow.
			if (mGoogleApiClient != null) return;

			if (action == ActionType.Logout) signOut();
			else signIn();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			if (requestCode == REQUEST_GOOGLE_LOGIN) {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				handleSignInResult(result);
			}
		}

		public void initGoogleSignInApi()
		{
			// Each new fragment starts with no client, so every login or logout builds one and
			// resets the stored email and id to empty strings before any result arrives.
			if (null == mGoogleApiClient) {
				GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestEmail()
						.build();

				mGoogleApiClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity, this, this)
						.addApi(Auth.GOOGLE_SIGN_IN_API , gso)
						.build();

				accountName = "";
				uid = "";
			}
		}


		public void signIn() {
			initGoogleSignInApi();

			Log.v(TAG, "connected : " + mGoogleApiClient.isConnected());
			Log.v(TAG, "connecting : "  + mGoogleApiClient.isConnecting());
			
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
			// Started from the fragment, so the result is delivered to this fragment's
			// onActivityResult.
			startActivityForResult(signInIntent, REQUEST_GOOGLE_LOGIN);
		}

		public void signOut()
		{
			initGoogleSignInApi();
			
			Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() 
			{
				@Override
				public void onResult(Status status) 
				{
					// Removes the fragment once sign-out reports back, whatever the status.
					finish();
					Log.v(TAG, "signOut : " + status.getStatusMessage());					
				}
			});
		}

		private void handleSignInResult(GoogleSignInResult result) 
		{
			Log.d(TAG, "handleSignInResult:" + result.isSuccess());
			if (result.isSuccess()) 
			{
				GoogleSignInAccount acct = result.getSignInAccount();
				// These values stay in the outer object after this fragment is removed, for
				// getAccountName and getUid to return.
				accountName = acct.getEmail();
				uid = acct.getId();

				// Calls the OnCompleteGooglePlusLogin method on the Unity GameObject named
				// NativePluginMessageReceiver, passing this string.
				UnityPlayer.UnitySendMessage("NativePluginMessageReceiver", "OnCompleteGooglePlusLogin", "success");

			} else {
				UnityPlayer.UnitySendMessage("NativePluginMessageReceiver", "OnCompleteGooglePlusLogin", "fail");
			}

			finish();
		}

		private void finish(){
			FragmentManager mgr = UnityPlayer.currentActivity.getFragmentManager();
			FragmentTransaction tr = mgr.beginTransaction();
			tr.remove(this);
			tr.commit();
		}

		@Override
		public void onConnectionFailed(ConnectionResult result) 
		{
			Log.v(TAG, "onConnectionFailed");
			// A failed client connection reaches Unity as the same "fail" message a failed sign-in
			// sends, and the fragment is removed.
			UnityPlayer.UnitySendMessage("NativePluginMessageReceiver", "OnCompleteGooglePlusLogin", "fail");
			finish();
		}

		@Override
		public void onConnected(Bundle connectionHint) 
		{
			Log.v(TAG, "onConnected");
		}

		@Override
		public void onConnectionSuspended(int cause) 
		{

		}


	}
}
