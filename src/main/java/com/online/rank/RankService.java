/*
 * Talks to an online ranking server over HTTP and mirrors the results into static fields and the
 * "user_info" shared preferences. initServer fetches the server address, refreshes the ranking
 * arrays and, when no player name is stored, registers a new player. changeName and uploadScore
 * post forms through postForm, while GET requests go through fetchText. Both helpers show a toast
 * and return an empty string on failure, and callers treat an empty reply as failure. Calls made
 * before initServer use the default serverUrl.
 */
package com.online.rank;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.game.MainGame.GameScene;
import com.game.MainGame.SaveManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class RankService
{

	public static String serverUrl = System.getProperty("rank.server", "http://203.0.113.10:9302/");
	public static String playerName = "";

	/**
	 * Ranking table of up to 30 entries, filled by refreshRanking; after a refresh, unused slots
	 * hold empty strings.
	 */
	public static String[] rankNames = new String[30];
	public static String[] rankScores = new String[30];
	public static String[] rankShips = new String[30];
	public static int pageSize = 5;

	/**
	 * Opened lazily by each network entry point, or up front by initPrefs.
	 */
	public static SharedPreferences prefs;

	/**
	 * 更改名字
	 */
	public static String changeName(Context context, String newName)
	{
		if(prefs == null)
			//衬当前程序一个存储空间，相当于一个文件夹，私有的
			prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String loginName = prefs.getString("playerLoginName", "");
		String loginPwd = prefs.getString("playerLoginPwd", "");

		//登录名和密码放在表单里提交，不放进地址
		String[] keys = { "playerLoginName", "playerLoginPwd", "playerNewName" };
		String[] values = { loginName, loginPwd, newName };
		String rep = postForm(context, serverUrl + "modifyName.aspx", keys, values);
		// A non-empty reply counts as success: the new name is then written to playerName, the
		// preferences and the save data.
		if (!rep.equals("")) {
			GameScene.frameCounter = 1;
			playerName = newName;
			prefs.edit().putString("playerName", newName).commit();
			SaveManager.saveData();
		}
		return rep;
	}

	/**
	 * 上传積分
	 */
	public static String uploadScore(Context context, String name, int score,
			int shipID)
	{
		if(prefs == null)
			prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);

		// The local best score is updated before the upload, so it is kept even when the request
		// fails.
		if (score > prefs.getInt("playerBestScore", 0))
		{
			prefs.edit().putInt("playerBestScore", score).commit();
		}

		String url = serverUrl + "BillboardFeiJi.aspx";
		String[] keys = { "" };
		// Sent as one form field with an empty key and the value name|score|0|shipID; the name is
		// URL-encoded here and encoded again by the form entity.
		String[] values = { URLEncoder.encode(name) + "|" + score + "|"
				+ "0" + "|" + shipID };

		String ans = postForm(context, url, keys, values);

		if (ans.trim().equals(""))
		{
			Toast.makeText(context.getApplicationContext(),
					"上传积分失败，请检查网络是否畅通", Toast.LENGTH_LONG).show();
		}
		else
		{
			try
			{
				// The reply's third '|' field is a zero-based rank, so a reply "a|b|4" gives rank
				// 5. Too few fields or a non-number lands in the catch and shows the failure
				// message.
				int rank = Integer.valueOf(ans.split("\\|")[2]) + 1;
				Toast.makeText(context.getApplicationContext(),
						"上传积分成功，您的当前世界排名为第"+rank+"名", Toast.LENGTH_LONG)
						.show();
				GameScene.bestRank = rank;
				SaveManager.saveData();
			}
			catch (Exception e)
			{
				Toast.makeText(context.getApplicationContext(),
						"上传积分失败，请检查网络是否畅通", Toast.LENGTH_LONG).show();
			}
		}
		return ans;
	}

	/**
	 * 发送表单，提交post 请求 ，完成服务器交互
	 * @param url  连接的动态页面 
	 * @param keys 参数名
	 * @param values 参数值 
	 */
	private static String postForm(Context context, String url, String[] keys,
			String[] values)
	{
		if(prefs == null)
			prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String result = "";
		HttpPost request;
		request = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Keys and values pair by index, so values needs at least as many entries as keys; this
		// loop runs outside the try, so a shorter array throws to the caller.
		for (int i = 0; i < keys.length; i++)
			params.add(new BasicNameValuePair(keys[i], values[i]));
		DefaultHttpClient client = new DefaultHttpClient();
		try
		{
			//封装post 请求 
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			//发送请求，返回服务器返回的信息
			HttpResponse response = client.execute(request);
			System.out.println(response.getStatusLine().getStatusCode());
			// Only status 200 reads the body; any other status, and each exception below, leaves
			// the result empty.
			if (response.getStatusLine().getStatusCode() == 200)
			{
				//读取服务器返回的信息
				result = readStream(response.getEntity().getContent());
			}
			else
			{
				Toast.makeText(context.getApplicationContext(), "亲, 出错了",
						Toast.LENGTH_LONG).show();
			}
		}
		catch (ClientProtocolException e)
		{
			Toast.makeText(context.getApplicationContext(), "亲, 网络协议出错了",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Toast.makeText(context.getApplicationContext(), "亲, 网络出现错误了",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		catch (Exception e)
		{
			Toast.makeText(context.getApplicationContext(), "亲, 出现未知错误了",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		finally
		{
			//关闭连接
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 *  读取输入流的内容。
	 */
	private static String readStream(InputStream is)
	{
		InputStreamReader isr;
		String result = "";
		try
		{
			String line = "";
			isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// Lines are joined without separators, so a body "a\nb" becomes "ab"; on a read error,
			// the text read so far is returned.
			while ((line = br.readLine()) != null)
			{
				result += line;
			}
			br.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Strings longer than 4 characters are cut to 4 plus "...": "abcdef" becomes "abcd...", while
	 * "abcd" is returned unchanged.
	 */
	public static String abbreviate(String s) {
		String r = s;
		if (r.length()>4) {
			r  = r.substring(0, 4)+"...";
		}
		return r;
	}


	public static void initPrefs(Context ctx) {
		prefs = ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}


	private static String fetchText(Context context, String uri)
	{
		if(prefs == null)
			prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String result = "";
		HttpGet request = new HttpGet(uri);
		DefaultHttpClient client = new DefaultHttpClient();
		try
		{
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				// The body is trimmed, so leading and trailing whitespace or a final line break
				// never reaches callers.
				result = EntityUtils.toString(response.getEntity()).trim();
			}
			else
			{
				Toast.makeText(context.getApplicationContext(), "亲, 出错了，获取数据出错",
						Toast.LENGTH_LONG).show();
			}
		}
		catch (ClientProtocolException e)
		{
			Toast.makeText(context.getApplicationContext(),
					"亲, 出错了，获取数据时，网络协议出错", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Toast.makeText(context.getApplicationContext(),
					"亲, 出错了，获取数据时，网络出现错误", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		catch (Exception e)
		{
			Toast.makeText(context.getApplicationContext(),
					"亲, 出错了，获取数据时，出现未知错误", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return result;
	}


	public static void initServer(Context context)
	{
		//服务器地址从https 获取，途中不能被改
		String u = fetchText(context, System.getProperty("rank.server", "https://www.game-host.example/") + "feijiWebURL.txt");
		// An empty reply clears serverUrl; a reply not starting with "http:" leaves serverUrl
		// unchanged and skips the ranking refresh and registration.
		if (u.trim().equals(""))
		{
			serverUrl = "";
		}
		else
		{
			//从服务器上获取新的连接地址，更新当前地址
			if (u.trim().startsWith("http:"))
			{
				serverUrl = u.trim();

				refreshRanking(context);  //从服务器获取相关游戏排行的信息

				if(prefs == null)
					prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				String savedName = prefs.getString("playerName", "");
				// With no stored name, a quick registration is requested.
				if (savedName.equals(""))
				{
					String req = serverUrl + "quickReg.aspx";
					String reposen = fetchText(context, req);
					// The reply is split on CRLF. Its second through fifth lines must each hold
					// key=value, and the text between the first and second '=' is kept. The
					// password and name lines are URL-decoded before splitting, and a line without
					// '=' throws.
					String[] reps = reposen.split("\r\n");
					//注册失败或回复不全，下次启动再注册
					if (reps.length < 5)
						return;
					String playerId = reps[1].trim().split("=")[1];
					String loginName = reps[2].trim().split("=")[1];
					String loginPwd = URLDecoder.decode(reps[3].trim())
							.split("=")[1];
					String pNew = URLDecoder.decode(reps[4].trim())
							.split("=")[1];

					// All four values are stored so that changeName can later send the login name
					// and password.
					prefs.edit().putString("playerID", playerId).commit();
					prefs.edit().putString("playerLoginName", loginName).commit();
					prefs.edit().putString("playerLoginPwd", loginPwd).commit();
					prefs.edit().putString("playerName", pNew).commit();

					Toast.makeText(context.getApplicationContext(),
							"欢迎勇士 " + pNew + " 来到这里，新的征程等待着您",
							Toast.LENGTH_LONG).show();
					playerName = pNew;
					SaveManager.saveData();
				}
				else
				{
					Toast.makeText(context.getApplicationContext(),
							"欢迎勇士  " + savedName + " 回来，新的征程等待着您",
							Toast.LENGTH_LONG).show();
					playerName = savedName;
					SaveManager.saveData();
				}
			}
		}
	}


	public static String refreshRanking(Context context)
	{
		// Slots are cleared first so entries from an earlier, longer ranking do not linger when
		// the new reply is shorter or fails.
		for (int ii = 0; ii < 30; ii++)
		{
			rankNames[ii] = "";
			rankScores[ii] = "";
			rankShips[ii] = "";
		}
		if(prefs == null)
			prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String req = serverUrl + "BillboardFeiJi.aspx?playerAction=refresh&mapID="
				+ 0;

		String result = fetchText(context, req);
		result = URLDecoder.decode(result);
		// Expected shape after decoding is "Refresh|x|Ann,900,2|Bo,850,1". The second field is
		// skipped, and each later field fills one slot, giving rankNames[0] "Ann", rankScores[0]
		// "900" and rankShips[0] "2".
		String[] xx = result.split("\\|");
		if (xx.length < 2)
		{
			System.out.println("my rank error 1");
			return result;
		}
		if (xx[0].equals("Refresh"))
		{
			int ii = 0;
			for (int id = 2; id < xx.length; id++, ii++)
			{
				String[] entry = xx[id].split(",");
				// Fields past the 30th are still split but not stored; an entry with fewer than
				// three comma-separated parts throws.
				if (ii < 30)
				{
					rankNames[ii] = entry[0];
					rankScores[ii] = entry[1];
					rankShips[ii] = entry[2];
				}
			}
		}
		return result;
	}

}
