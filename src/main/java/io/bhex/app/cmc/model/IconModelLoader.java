/*
 * Builds lists of IconModel entries for two icon grids, one of common account services and one of
 * order categories. Each call allocates a fresh list, so callers may change it freely. In both
 * lists each entry's index equals its position in the list.
 */
package io.bhex.app.cmc.model;

import android.content.Context;

import io.bhex.app.R;

import java.util.ArrayList;

public class IconModelLoader {

    /**
     * Labels are read from string resources through the given context. The bind-inviter entry,
     * index 7, is appended last and only when isShowBindInvite is true. The result therefore holds
     * 7 items when the flag is false and 8 when it is true.
     */
    public ArrayList<IconModel> loadCommomService(Context context, boolean isShowBindInvite) {

        ArrayList<IconModel> list = new ArrayList<>();

        IconModel security = new IconModel(context.getString(R.string.string_new_cmc_security_center), R.mipmap.account_two_security_center, 0);
        IconModel announce = new IconModel(context.getString(R.string.string_new_cmc_noticer), R.mipmap.account_two_announce, 1);
        IconModel helpCenter = new IconModel(context.getString(R.string.string_new_cmc_help_center), R.mipmap.account_two_help_center, 2);
        IconModel orderCenter = new IconModel(context.getString(R.string.string_new_cmc_submit_work_order), R.mipmap.account_two_sub_order, 3);
        IconModel myInvitation = new IconModel(context.getString(R.string.string_new_cmc_my_invitation), R.mipmap.account_two_invitation, 4);
        IconModel address = new IconModel(context.getString(R.string.string_new_cmc_address), R.mipmap.account_two_address, 5);
        IconModel realNameAuth = new IconModel(context.getString(R.string.string_new_cmc_real_name_authentication), R.mipmap.account_two_real_name, 6);
        // This entry is always built, but the flag check below decides whether it is added.
        IconModel bindInviter = new IconModel(context.getString(R.string.string_bind_the_inviter), R.drawable.bind_invite_id_icon, 7);

        list.add(security);
        list.add(announce);
        list.add(helpCenter);
        list.add(orderCenter);
        list.add(myInvitation);
        list.add(address);
        list.add(realNameAuth);

        if (isShowBindInvite) {
            list.add(bindInviter);
        }

        return list;
    }

    /**
     * Returns the four order categories with indices 0 to 3 in list order. Their labels are
     * literal strings rather than resource lookups.
     */
    public ArrayList<IconModel> loadOrderService(Context context) {

        ArrayList<IconModel> list = new ArrayList<>();

        IconModel spot = new IconModel("币币", R.mipmap.a_ic_order_spot, 0);
        IconModel margin = new IconModel("杠杆", R.mipmap.a_ic_order_margin, 1);
        IconModel contract = new IconModel("永续合约", R.mipmap.a_ic_order_contract, 2);
        IconModel otc = new IconModel("法币", R.mipmap.a_ic_order_otc, 3);

        list.add(spot);
        list.add(margin);
        list.add(contract);
        list.add(otc);

        return list;
    }

}
