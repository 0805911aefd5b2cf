/*
 * Keeps accounts of one fixed type in Android's AccountManager, reached through Unity's current
 * activity, and returns them to callers as JSON strings of account_name and password. Each lookup
 * lists all accounts of the type and matches by exact name, so every call sees the store as it is
 * now.
 */
package com.dorbenor.dla.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaeAccountManager {
	final String TAG = "BaeAccountManager";
	/**
	 * Every query, add and removal goes through this type, so accounts of other types are left
	 * alone.
	 */
	final String accountType = "com.dorbenor.account";
	
	public void addBaeAccount(String account, String pw) {
		Account ac = getAccount(account);
		if(ac == null) {
			// A new name first removes every account of this type, so after adding a new name at
			// most one account remains.
			resetAllAccountData();
			ac = new Account(account, accountType);
			try {
				boolean result = getAccountManager().addAccountExplicitly(ac, pw, null);
				// False is only logged; the caller gets no result either way.
				if(result == false){
					Log.d( TAG, "fail add account" );
				}
			} catch(SecurityException e) {
                Log.d( TAG, e.toString() );
            }
		} else {
			// An existing name keeps its account and only gets the new password.
			changeBaePassword(account, pw);
		}
	}
	
	public String getRecentlyUsedAccount() throws JSONException {
		String account_name;
		String password;
		
		Account accounts[] = getAccountManager().getAccountsByType( accountType );
		
		// With no account the result is an empty string, not JSON.
		if(accounts.length == 0) 
			return "";
		else {
			Log.d( TAG, "len : " + accounts.length );
			// Takes the first account in the manager's list.
			Account ac = accounts[0];
			account_name = ac.name;
			password = getAccountManager().getPassword( ac );
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("account_name", account_name);
			jsonObj.put("password", password);	
			
			return jsonObj.toString();
		}
	}
	
	/**
	 * Builds an array with one object per account, e.g. [{"account_name":"a","password":"p"}], or
	 * [] when none exist.
	 */
	public String getBaeAccounts() throws JSONException {
		JSONArray jsonArr = new JSONArray();
		Account accounts[] = getAccountManager().getAccountsByType( accountType );
		int i=0;
		for (Account a : accounts) {
			String account_name = a.name;
			String password = getAccountManager().getPassword( a );
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("account_name", account_name);
			jsonObj.put("password", password);
			jsonArr.put(i, jsonObj);
			
			i++;
		}
		
		return jsonArr.toString();
	}
	
	public void changeBaePassword(String accountName, String pw) {
		Account account = getAccount(accountName);
		if(account != null) {
			getAccountManager().setPassword( account, pw );
            Log.d( TAG, "changePassword" );	
		}
	}
	
	public void removeBaeAccount(String accountName) {
		Account account = getAccount(accountName);
		if(account != null) {
			// With a null callback and handler the removal runs without reporting a result.
			getAccountManager().removeAccount(account, null, null);
		}
	}
	
	private void resetAllAccountData() {
		Account accounts[] = getAccountManager().getAccountsByType( accountType );
		for(Account ac : accounts ) {
			// Removes each account directly, unlike the callback-based removeAccount used by
			// removeBaeAccount.
			getAccountManager().removeAccountExplicitly(ac);
		}
	}
	
	private Account getAccount(String accountName) {
		Account accounts[] = getAccountManager().getAccountsByType( accountType );
		Account a = null;
		
		for(Account ac : accounts ) {
			// Exact, case-sensitive match; null is returned when no name matches.
			if(ac.name.compareTo(accountName) == 0) {
				a = ac;
				break;
			}
		}
		
		return a;
	}
	
	private AccountManager getAccountManager() {
		return AccountManager.get( UnityPlayer.currentActivity );
	}
}
