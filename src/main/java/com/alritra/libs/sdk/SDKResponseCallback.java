package com.alritra.libs.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alritra.main.FrameworkHelper;

import org.json.JSONException;

/**
 * Sends replies back to the script side. Every reply is one JSON string whose "cmd" names it.
 */
public class SDKResponseCallback {

	/**
	 * The "cmd" of a reply is the constant's name (JsonWrapper.setCmd uses toString), so the names,
	 * typos included, are what the script side matches on.
	 */
	public enum SDKResponseType {
		login_success_ret,
		login_failed_ret,
		login_cancel_ret,
		login_out_ret,
		longin_offline_game_ret,
		get_game_login_type_success_ret,
		get_game_login_type_failed_ret,
		upgrade_account_success_ret,
		upgrade_account_failed_ret,
		upgrade_account_cancel_ret,
		V6_send_smscode_success_ret,
		V6_send_smscode_failed_ret,
		V6_exchange_mobile_success_ret,
		V6_exchange_mobile_failed_ret,
		set_user_info_success_ret,
		set_user_info_failed_ret,
		get_platform_user_success_ret,
		get_platform_user_failed_ret,
		set_pre_head_success_ret,
		set_pre_head_failed_ret,
		set_user_avatar_success_ret,
		set_user_avatar_failed_ret,
		post_life_pic_failed_ret,
		post_life_pic_success_ret,
		add_friend_success_ret,
		add_friend_failed_ret,
		delete_friend_success_ret,
		delete_friend_failed_ret,
		send_friend_request_verify_success_ret,
		send_friend_request_verify_failed_ret,
		get_friend_list_success_ret,
		get_friend_list_failed_ret,
		get_friend_req_list_success_ret,
		get_friend_req_list_failed_ret,
		get_nearby_player_success_ret,
		get_nearby_player_failed_ret,
		get_contact_list_success_ret,
		get_contact_list_failed_ret,
		get_rank_list_success_ret,
		get_rank_list_failed_ret,
		third_extend_success_ret,
		third_extend_failed_ret,
		weixin_share_success_ret,
		weixin_share_failed_ret,
		get_sns_info_succ,
		get_sns_info_fail,
		bind_sns_id_succ,
		bind_sns_id_fail,
		native_antiAddiction_info,
		user_click_exit_in_sdk,
		user_click_alritra_exit_in_sdk,
		complain_the_other_user_succ,
		complain_the_other_user_fail,
		show_bbs_cancel_ret,
		buy_success_ret,
		buy_failed_ret,
		buy_cancel_ret,
		pay_processing_ret,
		pay_process_timeout,
		consume_userid_error_ret,
		pay_diamond_success_ret,
		pay_diamond_failed_ret,
		consume_diamond_success_ret,
		consume_diamond_failed_ret,
		buy_coin_direct_success_ret,
		buy_coin_direct_failed_ret,
		buy_danji_product_success_ret,
		buy_danji_product_failed_ret,
		buy_danji_product_cancel_ret,
		native_pay_success,
		native_pay_failed
	}

	public static void onCallJSFunction(String jsonStr) {
		FrameworkHelper.onSDKCallJSFunction(jsonStr);
	}

	/**
	 * Sends the reply from the main thread once delayMs have passed.
	 */
	public static void onCallJSDelay(final String jsonStr, int delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onCallJSFunction(jsonStr);
			}
		}, delayMs);
	}

	/**
	 * The failure reply carries the info as the SDK gave it (a server reply or a plain message)
	 * under "errorinfo", as the other failure replies of SNSDelegate do.
	 */
	public static void sendFailedInfo(String info, SDKResponseType responseType) {
		JsonWrapper ret = new JsonWrapper();
		try {
			ret.setCmd(responseType);
			ret.set("errorinfo", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onCallJSFunction(ret.getJsonStr());
	}
}
