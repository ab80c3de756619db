/*
 * Creates GET and POST parameter builders that already carry the headers every request needs: the
 * current user id, and the app's chosen language when one is set. Callers add their own fields to
 * the returned builder.
 */
package io.bhex.baselib.network;

import android.text.TextUtils;

import io.bhex.baselib.core.CApplication;
import io.bhex.baselib.network.params.AbstractParams;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.data_manager.RateAndLocalManager;

public class BParamsBuilder {

  public static PostParams.Builder<PostParams.Builder, PostParams> post() {
    PostParams.Builder<PostParams.Builder, PostParams> builder = new PostParams.Builder<>();
    addCommonParams(builder);
    return builder;
  }

  public static GetParams.Builder<GetParams.Builder, GetParams> get() {
    GetParams.Builder<GetParams.Builder, GetParams> builder = new GetParams.Builder<>();
    addCommonParams(builder);
    return builder;
  }

  /**
   * Sends userId as an empty string when no user is logged in or the id is empty, so the header is
   * always present; Accept-Language is added only when the language is non-empty.
   */
  private static void addCommonParams(AbstractParams.Builder builder) {
    //userId
    String userId = (UserManager.getInstance().getUserInfo() == null || TextUtils.isEmpty(
        UserManager.getInstance().getUserInfo()
            .getUserId())) ? "" : UserManager.getInstance().getUserInfo()
        .getUserId();
    builder.addHeader("userId", userId);

    // 语言设置
    String lang = RateAndLocalManager.GetInstance(CApplication.getInstance())
        .getCurLocalLanguage();
    if (!lang.isEmpty()) {
      builder.addHeader("Accept-Language", lang);
    }
  }
}
