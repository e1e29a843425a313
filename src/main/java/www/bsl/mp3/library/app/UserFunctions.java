/*
 * Wraps remote server endpoints in request methods, plus one local logout step. Each request
 * method builds a list of name-value pairs, always starting with a "tag" pair, and hands it with a
 * fixed endpoint address to the instance's one JSONParser. Whatever JSONObject the parser returns
 * is passed back to the caller unchanged. The methods share no state beyond that parser, so they
 * can be called in any order. logoutUser makes no network call and works on the local database
 * instead.
 */
package www.bsl.mp3.library.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {
	
	/**
	 * Each method below posts to one of these endpoint addresses. They are static and not final,
	 * so every instance shares them.
	 */
	private static String lstdwn= "http://www.music-app.example/app/dwnnw.php";
	private static String topten= "http://www.music-app.example/app/topnw.php";
	private static String sngreq= "http://www.music-app.example/app/snreqnw.php";
	private static String verti= "http://www.music-app.example/app/ver.php";
	private static String searchque= "http://www.music-app.example/app/search.php";
	private static String searchquenw= "http://www.music-app.example/app/searchnw.php";	
	private static String fullsong= "http://www.music-app.example/app/fullsong.php";
	private static String random= "http://www.music-app.example/app/rand.php";
	private static String fullartist= "http://www.music-app.example/app/fullartist.php";
	private static String contact= "http://www.music-app.example/app/contact.php";
	private static String delstudio= "http://www.music-app.example/app/del.php";
	private static String dhamma= "http://www.music-app.example/app/dhamma.php";
	
	/**
	 * Values used for the "tag" pair.
	 */
	private static String login_tag = "login";
	private static String register_tag = "register";
	private static String forpass_tag = "forpass";
	private static String chgpass_tag = "chgpass";	
	
	
	
	/**
	 * One parser per instance, used by every request method of that instance.
	 */
	private JSONParser jsonParser = new JSONParser();
	
	/**
	 * Sends a single pair, tag set to the value of login_tag, and nothing else.
	 */
	public JSONObject lstdwn(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", login_tag));
		JSONObject json = jsonParser.getJSONFromUrl(lstdwn, params);
		return json;
		
	}
	
	/**
	 * topten, fullsong, delstudio, dhamma, random and fullartist differ only in their endpoint:
	 * each sends the lone pair tag=topten.
	 */
	public JSONObject topten(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "topten"));
		JSONObject json = jsonParser.getJSONFromUrl(topten, params);
		return json;
		
	}
	
	public JSONObject fullsong(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "topten"));
		JSONObject json = jsonParser.getJSONFromUrl(fullsong, params);
		return json;
		
	}
	
	public JSONObject delstudio(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "topten"));
		JSONObject json = jsonParser.getJSONFromUrl(delstudio, params);
		return json;
		
	}
	
	public JSONObject dhamma(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "topten"));
		JSONObject json = jsonParser.getJSONFromUrl(dhamma, params);
		return json;
		
	}
	
	public JSONObject random(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "topten"));
		JSONObject json = jsonParser.getJSONFromUrl(random, params);
		return json;
		
	}
	
	public JSONObject fullartist(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "topten"));
		JSONObject json = jsonParser.getJSONFromUrl(fullartist, params);
		return json;
		
	}
	
	/**
	 * search and pagenum are passed on as "id" and "pg" without any check for null or format. For
	 * example, searchuser("rain", "2") sends tag=topten, id=rain, pg=2 to searchque.
	 */
	public JSONObject searchuser(String search,String pagenum){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "topten"));
		params.add(new BasicNameValuePair("id", search));
		params.add(new BasicNameValuePair("pg", pagenum));
		JSONObject json = jsonParser.getJSONFromUrl(searchque, params);
		return json;
		
	}
	
	/**
	 * Sends the same three pairs as searchuser, but to searchquenw instead of searchque.
	 */
	public JSONObject searchnw(String search, String pagenum){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "topten"));
		params.add(new BasicNameValuePair("id", search));
		params.add(new BasicNameValuePair("pg", pagenum));
		JSONObject json = jsonParser.getJSONFromUrl(searchquenw, params);
		return json;
		
	}
	
	/**
	 * The argument order (name, mail, msg, sub, tel) differs from the order of the pairs sent, and
	 * all five are Strings. A caller who swaps two arguments therefore gets no compile error, only
	 * wrong fields on the server.
	 */
	public JSONObject contactus(String name, String mail,String msg,String sub,String tel){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "topten"));
		params.add(new BasicNameValuePair("msg", msg));
		params.add(new BasicNameValuePair("sub", sub));
		params.add(new BasicNameValuePair("nm", name));
		params.add(new BasicNameValuePair("mail", mail));
		params.add(new BasicNameValuePair("tel", tel));
		JSONObject json = jsonParser.getJSONFromUrl(contact, params);
		return json;
		
	}
	
	/**
	 * sc goes out under the key "schtag", while songid and que keep the keys "id" and "que".
	 */
	public JSONObject songreq(String songid,String que,String sc){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "songreq"));
		params.add(new BasicNameValuePair("id", songid));
		params.add(new BasicNameValuePair("que", que));
		params.add(new BasicNameValuePair("schtag", sc));
		JSONObject json = jsonParser.getJSONFromUrl(sngreq, params);
		return json;
		
	}
	
	/**
	 * Sends only the pair tag=songreq to the verti endpoint.
	 */
	public JSONObject verti(String songid){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "songreq"));
		JSONObject json = jsonParser.getJSONFromUrl(verti, params);
		return json;
		
	}
	
	/**
	 * Builds a DatabaseHandler on the given context and calls resetTables on it. The method
	 * returns true without checking any result of that call.
	 */
	public boolean logoutUser(Context context){
		DatabaseHandler db = new DatabaseHandler(context);
		db.resetTables();
		return true;
		} 
	
	}
