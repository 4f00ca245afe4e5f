package com.valnelor.apiclient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds relative endpoint paths for member calls; each method only returns a path string and
 * sends nothing itself.
 */
public class RestMemberServiceAPI extends RestApiHandler{

	//取得帳號權限
	public String getRole(String loginName){
		String endPoint = "/member/role/" + loginName + "?key=" + "YOUR_API_KEY";
		return endPoint;		
	}


	//取得一次性公鑰
	public String getOneTimePublicKey(String loginName){
		// Stays empty if encoding fails, so the path becomes "/otpk/" with no login name.
		String enCodLoginName = "";

		try {
			// Encoded as UTF-8 so spaces and non-ASCII characters survive in the path segment; a
			// null loginName makes encode throw.
			enCodLoginName = URLEncoder.encode(loginName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String endPoint = "/otpk/" + enCodLoginName;
		return endPoint;
	}


	//取得 token
	public String getToken(String userId, String pwd, String otp){
		// Role is fixed to B2C; userId, hash and otp are appended unencoded, so values must
		// already be URL-safe.
		String endPoint = "/auth" +
				"?role=" + "B2C" + 
				"&userId=" + userId +
				"&hash=" + pwd +
				"&otp=" + otp;						
		return endPoint;		
	}



	//取得會員資訊
	public String getCustomer(){
		String endPoint = "/member/profile";
		return endPoint;		
	}


	//新增會員
	public String addCustomer(){
		String endPoint = "/member/create";
		return endPoint;		
	}



	//修改會員
	public String modifyCustomer(){
		String endPoint = "/member/update";
		return endPoint;		
	}


	//修改密碼
	public String modifyPwd(){
		String endPoint = "/member/update_password";
		return endPoint;		
	}


	//取得常用旅客清單
	public String listCustFriend(){
		String endPoint = "/member/friends";
		return endPoint;		
	}


	//新增常用旅客
	public String addCustFriend(){
		String endPoint = "/member/friend/create";
		return endPoint;		
	}


	//修改常用旅客
	public String modifyCustFriend(){
		String endPoint = "/member/friend/update";
		return endPoint;		
	}


	//刪除常用旅客
	public String deleteCustFriend(){
		String endPoint = "/member/friend/delete";
		return endPoint;		
	}

}
