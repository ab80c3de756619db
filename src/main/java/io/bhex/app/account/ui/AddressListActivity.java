/*
 * Two lists share the screen: the book, from the presenter's getAddressList, and the recent
 * addresses, from getLastAddressList. Both are requested in onResume, so returning from the add
 * screen or a dialog reloads them. Deleting goes through two dialogs. A confirm dialog passes the
 * entry's id to deleteWithCode, and then a verify dialog reloads the book on success.
 */
package io.bhex.app.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.bhex.app.R;
import io.bhex.app.account.adapter.NewAddressListAdapter;
import io.bhex.app.account.adapter.NewAddressListNearAdapter;
import io.bhex.app.account.presenter.AddressListPresenter;
import io.bhex.app.account.ui.dialog.DeleteAddressConfirmDialog;
import io.bhex.app.account.ui.dialog.DeleteAddressTwoVerifyDialog;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.AppTopBar;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.trade.bean.AddressLastListResponse;
import io.bhex.sdk.trade.bean.AddressListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdraw address book of a token on a chain ("tokenId", "chainType"): add an address,
 * delete one with a code, and, opened by the withdraw form ("from" withdraw), pick one: it is
 * handed back as "address". Below the book, the addresses withdrawn to lately, each with an add
 * icon that opens the add screen with it.
 */
public class AddressListActivity extends BaseActivity<AddressListPresenter, AddressListPresenter.AddressListUI>
        implements AddressListPresenter.AddressListUI, View.OnClickListener {

    private NewAddressListAdapter adapter;
    private NewAddressListNearAdapter nearAdapter;
    private String tokenId;
    private String chainType;
    /**
     * True only when "from" is exactly "withdraw"; a missing extra gives false.
     */
    private boolean pick;

    @Override
    protected AddressListPresenter createPresenter() {
        return new AddressListPresenter();
    }

    @Override
    protected AddressListPresenter.AddressListUI getUI() {
        return this;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_address_list_layout;
    }

    @Override
    protected boolean isNeedLogin() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        tokenId = intent.getStringExtra("tokenId");
        chainType = intent.getStringExtra("chainType");
        pick = "withdraw".equals(intent.getStringExtra("from"));
        ((AppTopBar) viewFinder.find(R.id.topBar)).setTitle(getString(R.string.string_address_book) + " " + tokenId + " " + chainType);
        RecyclerView recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewAddressListAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // A tap on a row returns it only in pick mode. The chosen entry goes back under "address"
        // with RESULT_OK and the screen closes; outside pick mode the tap does nothing.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (pick) {
                Intent result = new Intent();
                result.putExtra("address", (AddressListResponse.AddressBean) a.getData().get(position));
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
        // Any child click on a book row opens the delete confirm dialog for that entry's id.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            AddressListResponse.AddressBean bean = (AddressListResponse.AddressBean) a.getData().get(position);
            DeleteAddressConfirmDialog.getInstance(this::deleteWithCode, bean.getId())
                    .show(getSupportFragmentManager(), DeleteAddressConfirmDialog.class.getName());
        });
        initNearList();
    }

    private void initNearList() {
        RecyclerView nearView = viewFinder.find(R.id.recyclerViewNear);
        nearView.setLayoutManager(new LinearLayoutManager(this));
        nearAdapter = new NewAddressListNearAdapter(new ArrayList<>());
        nearView.setAdapter(nearAdapter);
        // Opens the add screen with this row's address, so the recent address can be saved to the
        // book.
        nearAdapter.setOnItemChildClickListener((a, view, position) -> IntentUtils.goNewAddAddress(this, tokenId, chainType,
                ((AddressLastListResponse.AddressLastBean) a.getData().get(position)).getAddress()));
    }

    /**
     * Passes the cached UserManager user, so the verify dialog works from the binding state last
     * saved there.
     */
    private void deleteWithCode(String addressId) {
        DeleteAddressTwoVerifyDialog.getInstance(isSuccess -> {
            if (isSuccess) {
                // Only the book is reloaded; the recent list stays as it was.
                getPresenter().getAddressList(tokenId, chainType);
            }
        }, UserManager.getInstance().getUserInfo(), addressId)
                .show(getSupportFragmentManager(), DeleteAddressTwoVerifyDialog.class.getName());
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, not only on create, so an address added on the add screen
        // appears once that screen closes.
        getPresenter().getAddressList(tokenId, chainType);
        getPresenter().getLastAddressList(tokenId, chainType);
    }

    @Override
    public void showLastAddressList(List<AddressLastListResponse.AddressLastBean> addresses) {
        // The recent header is hidden when the list is empty, so an empty section leaves no title
        // behind.
        viewFinder.find(R.id.tv_recent).setVisibility(addresses.isEmpty() ? View.GONE : View.VISIBLE);
        nearAdapter.setNewData(addresses);
    }

    @Override
    public void showAddressList(List<AddressListResponse.AddressBean> addresses) {
        adapter.setNewData(addresses);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            IntentUtils.goNewAddAddress(this, tokenId, chainType);
        }
    }
}
