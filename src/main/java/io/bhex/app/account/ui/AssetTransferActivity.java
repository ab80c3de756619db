/*
 * Lets the user move a token between two of their sub-accounts, with the index-0 wallet (spot)
 * account on one side and another sub-account on the other. The presenter supplies the account
 * list and per-type token lists through the AssetTransferUI callbacks. handleCanSupportAccount
 * filters and names the accounts, and setDefaultTranferAccount picks the first pair, honouring any
 * account types passed in the Intent. Every side change goes through setSelectAssetType, which
 * rebuilds the selectable tokens as the overlap of both sides' lists, picks a token and fetches
 * the source account's transferable amount into assetMap. submitTransfer checks the form and posts
 * the transfer.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.account.presenter.AssetTransferPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.BasicFunctionsUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.alertview.OnDismissListener;
import io.bhex.app.view.alertview.OnItemClickListener;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.bean.SubAccountBean;
import io.bhex.sdk.account.bean.SubAccountListResponse;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.ACCOUNT_TYPE;
import io.bhex.sdk.trade.bean.AssetBaseCoinTokens;
import io.bhex.sdk.trade.bean.CanTransferAssetResponse;
import io.bhex.sdk.trade.bean.TransferAssetRequest;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAvailWithdrawResponse;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Server data enters through showAccountList, showBaseCoinTokens and updateMarginTokens. getUI
 * returns this activity itself, so presenter UI calls land here.
 */
public class AssetTransferActivity extends BaseActivity<AssetTransferPresenter, AssetTransferPresenter.AssetTransferUI>
        implements AssetTransferPresenter.AssetTransferUI{

    // 所有可划转的币种列表
    private List<String> selectTokenList = new ArrayList<>();
    // 当前选中的币种ID
    private String currentToken = "";
    // 是否点击了转出账号，如果是，可显示划转选项
    private boolean isClickFromAccount = false;
    // 从Intent传入的默认币种
    private String tokenIdFrom = "";
    // 默认转入账户类型
    private int defaultTargetAccountType = -1;
    // 默认转出账户类型
    private int defaultSourceAccountType = -1;

    private TextView asset_transfer_to;
    private TextView asset_transfer_from;

    /**
     * Shows the same display name as selectTokenname; setSelectToken sets both together, or sets
     * both to the placeholder string when no token is selected.
     */
    private TextView transferAmountTokenUnit;

    private TextView selectTokenname;

    /**
     * Amount typed by the user. clearOldData empties it whenever the token or the source account
     * changes, and the "All" button fills it from assetMap.
     */
    private EditText token_withdraw_amount_et;

    /**
     * Shows the source account's transferable amount, but only for the token that is current when
     * the balance response arrives.
     */
    private TextView asset_available;

    /**
     * At most one of these arrows is made visible by switchAssetAccount. The visible arrow sits on
     * the side whose click handler isClickFromAccount currently enables.
     */
    private ImageView transferImageFrom;
    private ImageView transferImageTo;


    // 合约账号
    private SubAccountBean contractAccount;
    // 钱包账号
    private SubAccountBean walletAccount;
    // 游戏账号
    private SubAccountBean gameAccount;

    private List<MarginTokenConfigResponse.MarginToken> marginTokens;
    /**
     * Raw token lists as delivered by showBaseCoinTokens. The references are replaced wholesale
     * and can become null, so every reader checks them for null first.
     */
    List<String> minerCoinTokenList = new ArrayList<>();//挖矿的币种
    List<String> optionCoinTokenList = new ArrayList<>();//期权的币种对
    List<String> futuresCoinTokenList = new ArrayList<>(); //合约币种对
    List<String> marginCoinTokenList = new ArrayList<>();//杠杆交易的币种对
    List<String> gameCoinTokenList = new ArrayList<>();//游戏的币种对


    // 账号信息Map
    LinkedHashMap<String, SubAccountBean> accountsMap = new LinkedHashMap<>();
    // 账号列表
    ArrayList<SubAccountBean> assetTypeList = new ArrayList<>();
    /**
     * Display names kept parallel to assetTypeList: picking row i in the account sheet selects
     * assetTypeList.get(i).
     */
    ArrayList<String> assetNameList = new ArrayList<>();
    /**
     * Maps an account type code to that type's working token list. It is cleared and refilled on
     * every updateSelectTokenList call.
     */
    HashMap<Integer, List<String>> tokenNameListMap = new HashMap<>();

    /**
     * Working copies refilled from the raw lists on each rebuild and then narrowed in place with
     * retainAll, so the raw lists above are never altered.
     */
    List<String> bbTokenList = new ArrayList<>();
    List<String> optionCoinToken = new ArrayList<>();
    List<String> futuresCoinToken = new ArrayList<>();
    List<String> marginCoinToken  = new ArrayList<>();
    List<String> minerCoinToken = new ArrayList<>();//挖矿币种对
    List<String> gameCoinToken = new ArrayList<>();//游戏币种对


    // 选择的转出账号
    private SubAccountBean sourceAssetType;
    // 选择的转入账号
    private SubAccountBean targetAssetType;

    // 不同账号下可用资产
    private HashMap<String, String> assetMap = new HashMap<>();

    @Override
    protected AssetTransferPresenter createPresenter() {
        return new AssetTransferPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        // The extras decide which side the wallet account takes by default; -1 means no preference
        // was passed.
        Intent intent = getIntent();
        if (intent != null) {
            tokenIdFrom = intent.getStringExtra("tokenId");
            defaultTargetAccountType = intent.getIntExtra("targetAccountType", -1);
            defaultSourceAccountType = intent.getIntExtra("sourceAccountType", -1);
            // When neither side is the wallet type, only one preference survives. If both are
            // given, the source is dropped; for example, source futures plus target option becomes
            // source -1 and target option, so the wallet becomes the source. The other two
            // branches only reset a value that is already -1.
            if (defaultTargetAccountType == ACCOUNT_TYPE.ASSET_WALLET.getType() || defaultSourceAccountType == ACCOUNT_TYPE.ASSET_WALLET.getType()) {
            } else {
                if (defaultSourceAccountType != -1 && defaultTargetAccountType != -1) {
                    defaultSourceAccountType = -1;
                } else if (defaultSourceAccountType != -1) {
                    defaultTargetAccountType = -1;
                } else {
                    defaultSourceAccountType = -1;
                }
            }
            // A preset token is only a preference. updateSelectTokenList keeps it only if it
            // appears in the computed token list.
            if (!TextUtils.isEmpty(tokenIdFrom)){
                currentToken = tokenIdFrom;
            }
        }

        asset_transfer_from = viewFinder.find(R.id.asset_transfer_from);
        asset_transfer_to = viewFinder.find(R.id.asset_transfer_to);
        selectTokenname = viewFinder.find(R.id.item_asset_coin_name);
        transferAmountTokenUnit = viewFinder.find(R.id.token_withdraw_amount_unit);

        // Only the two card containers get a shadow; the views found here are used by every later
        // method, so initView must run before any data callback.
        ShadowDrawable.setShadow(viewFinder.find(R.id.asset_transfer_rela));
        ShadowDrawable.setShadow(viewFinder.find(R.id.asset_transfer_amount_rela));

        asset_available = viewFinder.find(R.id.asset_available);

        token_withdraw_amount_et = viewFinder.find(R.id.token_withdraw_amount_et);

        transferImageFrom = viewFinder.imageView(R.id.transfer_arrow_from);
        transferImageTo = viewFinder.imageView(R.id.transfer_arrow_to);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Repeats the Intent normalisation from initView. It then asks the presenter for accounts
        // and token lists again, so the defaults are chosen afresh for the new Intent.
        if (intent != null) {
            tokenIdFrom = intent.getStringExtra("tokenId");
            defaultTargetAccountType = intent.getIntExtra("targetAccountType", -1);
            defaultSourceAccountType = intent.getIntExtra("sourceAccountType", -1);
            if (defaultTargetAccountType == ACCOUNT_TYPE.ASSET_WALLET.getType() || defaultSourceAccountType == ACCOUNT_TYPE.ASSET_WALLET.getType()) {
            } else {
                if (defaultSourceAccountType != -1 && defaultTargetAccountType != -1) {
                    defaultSourceAccountType = -1;
                } else if (defaultSourceAccountType != -1) {
                    defaultTargetAccountType = -1;
                } else {
                    defaultSourceAccountType = -1;
                }
            }
            if (!TextUtils.isEmpty(tokenIdFrom)){
                currentToken = tokenIdFrom;
            }
        }

        getPresenter().getAccountList();
        getPresenter().getBaseCoinTokens();
    }

    @Override
    public void showAccountList(SubAccountListResponse subAccountList) {
        // A null response or a null array leaves the current accounts untouched and skips loading
        // the account list entirely.
        if (subAccountList != null) {
            List<SubAccountBean> response = subAccountList.getArray();
            if (response != null) {
                handleCanSupportAccount(response);
            }
        }
    }

    @Override
    public void showBaseCoinTokens(AssetBaseCoinTokens baseCoinTokens){

        // These assignments replace the raw lists outright, so an absent list in the response
        // makes the field null; updateSelectTokenList skips null lists when copying.
        if(baseCoinTokens != null){
            this.minerCoinTokenList = baseCoinTokens.minerCoinToken;
            this.optionCoinTokenList = baseCoinTokens.optionCoinToken;
            this.futuresCoinTokenList = baseCoinTokens.futuresCoinToken;
            this.marginCoinTokenList = baseCoinTokens.marginCoinToken;
            this.gameCoinTokenList = baseCoinTokens.gameCoinToken;
            // Margin, mining and game tokens come only from this response. A pair already chosen
            // with one of those types therefore needs its token list rebuilt now that the lists
            // exist.
            if (sourceAssetType != null && targetAssetType != null && (sourceAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()
                    || targetAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()
                    || targetAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MINING.getType()
                    || targetAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_GAME.getType())) {
                updateSelectTokenList(false, targetAssetType);
            }
            // Also called from loadCanTransferAccountList, so the defaults are applied again once
            // both the accounts and the token lists have arrived, whichever comes last.
            setDefaultTranferAccount();
        }
    }

    @Override
    public void updateMarginTokens(List<MarginTokenConfigResponse.MarginToken> tokens) {
        marginTokens = tokens;
        // Same rebuild check as in showBaseCoinTokens, except that the game target type is not
        // included here.
        if (sourceAssetType != null && targetAssetType != null && (sourceAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()
                || targetAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()
                || targetAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MINING.getType())) {
            updateSelectTokenList(false, targetAssetType);
        }
    }


    // 设置账户名称
    private void setSelectAssetType(boolean isFrom, SubAccountBean assetType) {
        // Each field is assigned before its rebuild, because updateSelectTokenList reads both
        // sourceAssetType and targetAssetType to find the other side.
        if (isFrom) {
            sourceAssetType = assetType;
            asset_transfer_from.setText(assetType.getAccountName());
            DebugLog.e("TRANSFER","设置：转出账户" + assetType.getAccountType() + "  " + assetType.getAccountName());
            updateSelectTokenList(isFrom, assetType);
        } else {
            targetAssetType = assetType;
            asset_transfer_to.setText(assetType.getAccountName());
            DebugLog.e("TRANSFER","设置：接收账户" + assetType.getAccountType() + "  " + assetType.getAccountName());
            updateSelectTokenList(isFrom, targetAssetType);
        }
    }

    /**
     * Builds selectTokenList from the token lists of both sides. If the wallet is the source and
     * futures the target, with wallet tokens [BTC, ETH, USDT] and futures tokens [USDT, BTC], the
     * result is [BTC, USDT] in wallet order. A source-account balance request follows for the
     * chosen token.
     */
    private void updateSelectTokenList(boolean isFrom, SubAccountBean assetType) {
        selectTokenList.clear();
        tokenNameListMap.clear();
        bbTokenList.clear();
        optionCoinToken.clear();
        futuresCoinToken.clear();
        marginCoinToken.clear();
        minerCoinToken.clear();
        gameCoinToken.clear();
        // Returns with all lists empty until both sides are chosen. During
        // setDefaultTranferAccount the first setSelectAssetType call can stop here, and the second
        // call builds the list.
        if ((isFrom && targetAssetType == null) || (!isFrom && sourceAssetType == null)) {
            return;
        }

        // The wallet list comes from the global config each time, while the other types use the
        // lists stored by showBaseCoinTokens.
        List<String> bbTokenListData = AppConfigManager.GetInstance().getBBTokensList();
        if (bbTokenListData != null) {
            for (String token : bbTokenListData) {
                bbTokenList.add(token);
            }
        }



        if(optionCoinTokenList != null){
            for (String token : optionCoinTokenList) {
                optionCoinToken.add(token);
            }
        }

        if(futuresCoinTokenList != null){
            for (String token : futuresCoinTokenList) {
                futuresCoinToken.add(token);
            }
        }

        if(minerCoinTokenList != null){
            for (String token : minerCoinTokenList) {
                minerCoinToken.add(token);
            }
        }
        if(gameCoinTokenList != null){
            for (String token : gameCoinTokenList) {
                gameCoinToken.add(token);
            }
        }


        if (marginCoinTokenList != null) {
            for (String token : marginCoinTokenList) {
                marginCoinToken.add(token);
            }
        }
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_WALLET.getType(), bbTokenList);
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_OPTION.getType(), optionCoinToken);
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_FUTURES.getType(), futuresCoinToken);
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_MARGIN.getType(), marginCoinToken);
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_MINING.getType(), minerCoinToken);
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_GAME.getType(), gameCoinToken);
        // The list of the side not being set acts as the filter. If both sides have the same type,
        // the list is retained against itself and stays unchanged.
        int getType = isFrom ? targetAssetType.getAccountType() : sourceAssetType.getAccountType();
        List<String> requestTokenList = tokenNameListMap.get(getType);
        // Only the six types in the map are handled. An account of any other type leaves
        // selectTokenList empty, which clears the token selection below.
        if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_WALLET.getType()) {
            if(bbTokenList != null){
                this.bbTokenList.retainAll(requestTokenList);
                selectTokenList.addAll(this.bbTokenList);
            }
        } else if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_OPTION.getType()) {
            if(optionCoinToken != null){
                this.optionCoinToken.retainAll(requestTokenList);
                selectTokenList.addAll(this.optionCoinToken);
            }
        } else if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_FUTURES.getType()) {
            if(futuresCoinToken != null){
                this.futuresCoinToken.retainAll(requestTokenList);
                selectTokenList.addAll(this.futuresCoinToken);
            }
        }else if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()) {
            if(marginCoinToken != null){
                this.marginCoinToken.retainAll(requestTokenList);
                selectTokenList.addAll(this.marginCoinToken);
            }
        }else if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_MINING.getType()) {//矿场
            if(minerCoinToken != null){
                this.minerCoinToken.retainAll(requestTokenList);
                selectTokenList.addAll(this.minerCoinToken);
            }
        }else if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_GAME.getType()) {//游戏
            if(gameCoinToken != null){
                this.gameCoinToken.retainAll(requestTokenList);
                selectTokenList.addAll(this.gameCoinToken);
            }
        }
        // Keeps the current token when it is still transferable, otherwise falls back to the first
        // entry. An empty list selects "", which shows placeholders.
        if(selectTokenList.size() > 0){
            if (!TextUtils.isEmpty(currentToken) && selectTokenList.contains(currentToken)) {
                setSelectToken(sourceAssetType, currentToken);
            } else {
                String token = selectTokenList.get(0);
                setSelectToken(sourceAssetType, token);
            }
        } else {
            setSelectToken(sourceAssetType, "");
        }
    }


    // 设置可划转的币种
    private void setSelectToken(SubAccountBean assetType, String token) {
        // The balance is always requested for the account passed in. Every caller passes
        // sourceAssetType, so the figure shown is what can leave the source account.
        currentToken = token;
        if (TextUtils.isEmpty(currentToken)) {
            selectTokenname.setText(getString(R.string.string_placeholder));
            transferAmountTokenUnit.setText(getString(R.string.string_placeholder));
        } else {
           // A token with an empty configured name is shown by its id instead.
           String tokenName = AppConfigManager.GetInstance().getToken(currentToken).getTokenName();
            selectTokenname.setText(TextUtils.isEmpty(tokenName)?currentToken:tokenName);
            transferAmountTokenUnit.setText(TextUtils.isEmpty(tokenName)?currentToken:tokenName);
        }
        // Clearing comes before the request, so the old amount and balance never stay on screen
        // for the new token.
        clearOldData();
        updateAsset(assetType, token);
    }

    // 获取账户下可用资产
    private void updateAsset(SubAccountBean assetType, String tokenId) {
        getAsset(assetType, tokenId);
    }

    // 清空数据
    private void clearOldData() {
        // Resets the available label to placeholder plus token id. setAllAvailableAsset replaces
        // it once a matching balance arrives.
        token_withdraw_amount_et.setText("");
        asset_available.setText(getString(R.string.string_can_transfer) + " " + getString(R.string.string_placeholder) + currentToken);
    }

    /*
     * 处理可支持的账户类型
     */
    private void handleCanSupportAccount(List<SubAccountBean> response) {
        // Tags each account with the request parameter for its type and gives index-0 accounts a
        // localized name. Only index-0 wallet, futures and game accounts are kept as the fixed
        // references used for defaults.
        BasicFunctionsConfig basicFunctionsConfig = BasicFunctionsUtil.getBasicFunctionsConfig();

        if (response != null) {
            for (SubAccountBean subAccountBean : response) {
                // 钱包账号中索引为0的子账号名称为“现货”
                if (subAccountBean.getAccountType() == ACCOUNT_TYPE.ASSET_WALLET.getType()) {
                    subAccountBean.setRequestParam(ACCOUNT_TYPE.ASSET_WALLET.getRequestParam());
                    // Only the index-0 wallet account becomes walletAccount. Other wallet
                    // sub-accounts are still added to accountsMap and so appear as selectable
                    // accounts.
                    if (subAccountBean.getAccountIndex() == 0) {
                        subAccountBean.setAccountName(getString(R.string.string_asset_spot));
                        walletAccount = subAccountBean;
                    }
                    accountsMap.put(subAccountBean.getAccountId(), subAccountBean);
                } else if (subAccountBean.getAccountType() == ACCOUNT_TYPE.ASSET_FUTURES.getType()){
                    // Futures, option, margin, mining and game accounts are included only when the
                    // matching config check returns false. Accounts of any other type are skipped.
                    if (!basicFunctionsConfig.isFuture()) {
                        if (subAccountBean.getAccountIndex() == 0) {
                            subAccountBean.setAccountName(getString(R.string.string_asset_futures));
                            contractAccount = subAccountBean;
                        }
                        subAccountBean.setRequestParam(ACCOUNT_TYPE.ASSET_FUTURES.getRequestParam());
                        accountsMap.put(subAccountBean.getAccountId(), subAccountBean);
                    }
                } else if (subAccountBean.getAccountType() == ACCOUNT_TYPE.ASSET_OPTION.getType()) {
                    if (!basicFunctionsConfig.isOption()) {
                        if (subAccountBean.getAccountIndex() == 0) {
                            subAccountBean.setAccountName(getString(R.string.string_asset_option));
                        }
                        subAccountBean.setRequestParam(ACCOUNT_TYPE.ASSET_OPTION.getRequestParam());
                        accountsMap.put(subAccountBean.getAccountId(), subAccountBean);
                    }
                } else if (subAccountBean.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()) {//杠杆交易
                    if (!basicFunctionsConfig.isMargin()) {
                        if (subAccountBean.getAccountIndex() == 0) {
                            subAccountBean.setAccountName(getString(R.string.string_asset_margin));
                        }
                        subAccountBean.setRequestParam(ACCOUNT_TYPE.ASSET_MARGIN.getRequestParam());
                        accountsMap.put(subAccountBean.getAccountId(), subAccountBean);

                    }
                } else if (subAccountBean.getAccountType() == ACCOUNT_TYPE.ASSET_MINING.getType()) {
                    if (!basicFunctionsConfig.isMargin()) {
                        if (subAccountBean.getAccountIndex() == 0) {
                            subAccountBean.setAccountName(getString(R.string.string_new_cmc_mining));
                        }
                        subAccountBean.setRequestParam(ACCOUNT_TYPE.ASSET_MINING.getRequestParam());
                        accountsMap.put(subAccountBean.getAccountId(), subAccountBean);
                    }
                }else if (subAccountBean.getAccountType() == ACCOUNT_TYPE.ASSET_GAME.getType()) {
                    if (!basicFunctionsConfig.isMargin()) {
                        if (subAccountBean.getAccountIndex() == 0) {
                            subAccountBean.setAccountName(getString(R.string.string_game));
                            gameAccount = subAccountBean;
                        }
                        subAccountBean.setRequestParam(ACCOUNT_TYPE.ASSET_GAME.getRequestParam());
                        accountsMap.put(subAccountBean.getAccountId(), subAccountBean);
                    }
                }
            }
        }
        // 加载可支持转账的账号列表
        loadCanTransferAccountList();
    }

    // 加载可转账的账号列表
    private void loadCanTransferAccountList() {
        // Rebuilds the two parallel lists from accountsMap in insertion order. accountsMap is
        // keyed by account id, so a repeated load overwrites entries rather than duplicating them.
        if (assetTypeList != null && assetTypeList.size() > 0) {
            assetTypeList.clear();
        }
        if (assetNameList != null && assetNameList.size() > 0) {
            assetNameList.clear();
        }
        // 如果钱包账号存在，划转到除去钱包账号以外的所有账号
        if (accountsMap.size() > 0) {
            for (String key : accountsMap.keySet()) {
                SubAccountBean account = accountsMap.get(key);
                // Every account except walletAccount is listed, because the wallet always holds
                // one side of the pair. With no index-0 wallet account the list stays empty.
                if (walletAccount != null && !account.getAccountId().equals(walletAccount.getAccountId())) {
                    assetTypeList.add(account);
                    assetNameList.add(account.getAccountName());
                }
            }
        }
        // 判断是否有可转账账户
        checkIsCanTransfer();
        // 设置默认的转账账号
        setDefaultTranferAccount();
    }

    // 判断是否存在可转账账号
    private void checkIsCanTransfer() {
        // 至少需要两个账户才能划转
        if (accountsMap.size() < 2) {
            // Fewer than two accounts leaves nothing to transfer between. Confirming the dialog
            // closes the activity, and cancelling does nothing.
            DialogUtils.showDialogOneBtn(this, getString(R.string.string_reminder),
                    getString(R.string.string_not_support_transfer_accounts),
                    getString(R.string.string_i_know), false, new DialogUtils.OnButtonEventListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    // 设置默认的账号
    private void setDefaultTranferAccount() {
        // Does nothing without walletAccount. Otherwise the wallet takes the source side unless
        // the Intent asked for a non-wallet source, and the other side is filled in order: the
        // contract account, the game account, an account of the requested type, and finally the
        // first listed account.
        boolean innerTransfer = false;
        if (walletAccount != null) {
            if (defaultSourceAccountType == ACCOUNT_TYPE.ASSET_WALLET.getType() || defaultSourceAccountType == -1) {
                // The source is set first, so its rebuild may stop early; the target call that
                // follows builds the token list and fetches the balance.
                setSelectAssetType(true, walletAccount);
                if (contractAccount != null && defaultTargetAccountType == -1) {
                    setSelectAssetType(false, contractAccount);
                } else if (gameAccount != null && defaultTargetAccountType == 1) {
                    setSelectAssetType(false, gameAccount);
                } else if (assetTypeList.size() > 0) {
                    for (SubAccountBean subAccountBean : assetTypeList) {
                        if (!subAccountBean.getAccountId().equals(walletAccount.getAccountId())) {
                            if (defaultTargetAccountType == subAccountBean.getAccountType()) {
                                setSelectAssetType(false, subAccountBean);
                                innerTransfer = true;
                                break;
                            }
                        }
                    }
                    if (!innerTransfer) {
                        for (SubAccountBean subAccountBean : assetTypeList) {
                            if (!subAccountBean.getAccountId().equals(walletAccount.getAccountId())) {
                                setSelectAssetType(false, subAccountBean);
                                break;
                            }
                        }
                    }
                }
            } else {
                // Mirror image of the branch above with the wallet as the target. Here the
                // contract account is chosen only when no source type was requested.
                setSelectAssetType(false, walletAccount);
                if (contractAccount != null && defaultSourceAccountType == -1) {
                    setSelectAssetType(true, contractAccount);
                } else if (assetTypeList.size() > 0) {
                    for (SubAccountBean subAccountBean : assetTypeList) {
                        if (!subAccountBean.getAccountId().equals(walletAccount.getAccountId())) {
                            if (defaultSourceAccountType == subAccountBean.getAccountType()) {
                                setSelectAssetType(true, subAccountBean);
                                innerTransfer = true;
                                break;
                            }
                        }
                    }
                    if (!innerTransfer) {
                        for (SubAccountBean subAccountBean : assetTypeList) {
                            if (!subAccountBean.getAccountId().equals(walletAccount.getAccountId())) {
                                setSelectAssetType(true, subAccountBean);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // 判断账户是否支持当前币种
    private boolean checkSupportCurrentTokenTransfer(SubAccountBean assetType) {
        // An empty current token counts as supported. Wallet, option and futures accounts are
        // checked against the global config lists, and margin against the working marginCoinToken
        // list; any other type reports unsupported.
        if (TextUtils.isEmpty(currentToken)) {
            return true;
        }
        List<String> bbTokenListData = AppConfigManager.GetInstance().getBBTokensList();
        List<String> optionTokenList = AppConfigManager.GetInstance().getOptionCoinToken();
        List<String> futuresTokenList = AppConfigManager.GetInstance().getFuturesCoinToken();
        if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_WALLET.getType()) {
            return bbTokenListData.contains(currentToken);
        } else if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_OPTION.getType()) {
            return optionTokenList.contains(currentToken);
        } else if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_FUTURES.getType()) {
            return futuresTokenList.contains(currentToken);
        }else if (assetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()) {
            if(marginCoinToken == null || !marginCoinToken.contains(currentToken)){
                return false;
            }else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void addEvent() {
        viewFinder.find(R.id.select_token_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectToken();
            }
        });
        // 转出账号选择
        viewFinder.find(R.id.asset_transfer_from).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one side responds to taps at a time. isClickFromAccount starts false, so
                // the target side is selectable until switchAssetAccount moves the wallet to the
                // target side.
                if (isClickFromAccount) {
                    showSelectAsset(0);
                }
            }
        });
        // 转入账号选择
        viewFinder.find(R.id.asset_transfer_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickFromAccount) {
                    showSelectAsset(1);
                }
            }
        });
        // 转入方向切换
        viewFinder.find(R.id.asset_transfer_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAssetAccount();
            }
        });
        // 划转
        viewFinder.find(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交划转
                submitTransfer();
            }
        });
        // 全部
        viewFinder.find(R.id.asset_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the cached balance using the same "accountId:tokenId" key that
                // setAllAvailableAsset writes. With no cached entry the amount box is emptied
                // rather than left stale.
                if (sourceAssetType != null && !TextUtils.isEmpty(currentToken)) {
                    String currentToken = assetMap.get(sourceAssetType.getAccountId() + ":" + AssetTransferActivity.this.currentToken);
                    if (!TextUtils.isEmpty(currentToken)) {
                        // The cached amount is formatted with NumberUtils.roundFormatDown at 8
                        // decimal places before it is placed in the input.
                        String showTransferNumber = NumberUtils.roundFormatDown(currentToken, 8);
                        token_withdraw_amount_et.setText(showTransferNumber);
                    } else {
                        token_withdraw_amount_et.setText("");
                    }
                }
            }
        });
    }



    // 切换划转方向
    private void switchAssetAccount() {
        // The fields are swapped before the setter calls, so when the first call rebuilds the
        // token list the other side is already non-null and reflects the new direction.
        SubAccountBean sourceAssetTypeCopy = sourceAssetType;
        SubAccountBean targetAssetTypeCopy = targetAssetType;
        sourceAssetType = targetAssetTypeCopy;
        targetAssetType = sourceAssetTypeCopy;
        // The second call rebuilds the token list again and fetches the balance for the new source
        // account.
        setSelectAssetType(true, targetAssetTypeCopy);
        setSelectAssetType(false, sourceAssetTypeCopy);
        // 如果底层发生切换，箭头方向也需要改变
        if (walletAccount != null) {
            if (sourceAssetType.getAccountId().equals(walletAccount.getAccountId())) {
                transferImageFrom.setVisibility(View.GONE);
                transferImageTo.setVisibility(View.VISIBLE);
                isClickFromAccount = false;
            }
            if (targetAssetType.getAccountId().equals(walletAccount.getAccountId())) {
                transferImageFrom.setVisibility(View.VISIBLE);
                transferImageTo.setVisibility(View.GONE);
                isClickFromAccount = true;
            }
        }
    }

    // 选择账户
    private void showSelectAsset(int leftOrRight) {
        // leftOrRight 0 edits the source, any other value the target. The current account name is
        // shown as the sheet's highlighted entry.
        List<String> destructive = new ArrayList<>();
        String currentName = "";
        if (leftOrRight == 0) {
            currentName = sourceAssetType != null ? sourceAssetType.getAccountName() : "";
        } else {
            currentName = targetAssetType != null ? targetAssetType.getAccountName() : "";
        }
        destructive.add(currentName);
        AlertView alertView = new AlertView(null, null,
                getString(R.string.string_cancel),
                destructive, assetNameList, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 is ignored. Other positions index assetTypeList, which lines up with
                // assetNameList, so the wallet account itself can never be picked here.
                if (position == -1) {
                    return;
                }
                SubAccountBean assetType = assetTypeList.get(position);
                setSelectAssetType(leftOrRight == 0, assetType);
            }
        });
        alertView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        alertView.show();
    }

    // 选择币种
    private void showSelectToken() {
        // The current token id is shown as the highlighted entry, and the list rows come from
        // selectTokenList.
        AlertView alertView = new AlertView(getString(R.string.string_select_token), null,
                getString(R.string.string_cancel),
                new String[]{currentToken}, selectTokenList.toArray(new String[selectTokenList.size()]), this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    return;
                }
                // Positions outside selectTokenList are ignored, so only real list entries change
                // the token.
                if (position < selectTokenList.size()) {
                    currentToken = selectTokenList.get(position);
                    setSelectToken(sourceAssetType, currentToken);
                }
            }
        });
        alertView.show();
    }

    // 拉取对应的资产数据
    protected void getAsset(SubAccountBean assetType, String tokenId) {
        // A null account means no request is made, so the label keeps its placeholder.
        if (assetType == null) {
            return;
        }
        // The margin source account with index 0 uses the margin available-withdraw endpoint.
        // Every other account queries the generic can-transfer endpoint by type and index.
        if (sourceAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType() && assetType.getAccountIndex() == 0) {

            MarginApi.RequestMarginAvailWithdraw(tokenId,
                    new SimpleResponseListener<MarginAvailWithdrawResponse>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    getUI().showProgressDialog("", "");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getUI().dismissProgressDialog();
                }

                @Override
                public void onSuccess(MarginAvailWithdrawResponse response) {
                    super.onSuccess(response);
                    // "0" is cached first, so a response with a failure code or an empty amount
                    // still leaves a zero balance rather than an older figure.
                    setAllAvailableAsset(assetType, tokenId, "0");
                    if (CodeUtils.isSuccess(response, true)) {
                        String currentToken = response.getAvailWithdrawAmount();
                        if (!TextUtils.isEmpty(currentToken)) {
                            setAllAvailableAsset(assetType, tokenId, currentToken);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } else {
            // The account type and index identify the sub-account for the can-transfer query.
            AccountInfoApi.RequestCanTransferAsset(tokenId, assetType.getAccountType(),
                    assetType.getAccountIndex(),
                    new SimpleResponseListener<CanTransferAssetResponse>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    getUI().showProgressDialog("", "");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getUI().dismissProgressDialog();
                }

                @Override
                public void onSuccess(CanTransferAssetResponse response) {
                    super.onSuccess(response);
                    // Same zero-first caching as the margin branch above.
                    setAllAvailableAsset(assetType, tokenId, "0");
                    if (CodeUtils.isSuccess(response, true)) {
                        String currentToken = response.getAmount();
                        if (!TextUtils.isEmpty(currentToken)) {
                            setAllAvailableAsset(assetType, tokenId, currentToken);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

            });
        }
    }

    /**
     * Always caches the amount under "accountId:tokenId". The label is updated only when that pair
     * is still the current source and token, so a late response for an earlier selection only
     * fills the cache.
     */
    private void setAllAvailableAsset(SubAccountBean assetType, String tokenId, String currentToken) {
        if (assetType != null) {
            assetMap.put(assetType.getAccountId() + ":" + tokenId, currentToken);
            if (sourceAssetType != null && !TextUtils.isEmpty(this.currentToken) && !TextUtils.isEmpty(tokenId) &&
                    assetType.getAccountId().equals(sourceAssetType.getAccountId()) && this.currentToken.equals(tokenId)) {
                String showTransferNumber = NumberUtils.roundFormatDown(currentToken, 8);
                asset_available.setText(getString(R.string.string_available) + " " + showTransferNumber + this.currentToken);
            }
        }
    }

    // 提交划转行为
    private void submitTransfer() {
        // Checks run in order: both accounts set, accounts differ, a real token is chosen, and the
        // amount is non-empty and above zero. The first failure shows its toast and stops.
        if (sourceAssetType == null) {
            ToastUtils.showShort(getString(R.string.string_select_transfer_from_account));
            return;
        }
        if (targetAssetType == null) {
            ToastUtils.showShort(getString(R.string.string_select_transfer_to_account));
            return;
        }
        if (sourceAssetType.getAccountId().equals(targetAssetType.getAccountId())) {
            ToastUtils.showShort(getString(R.string.string_dont_transfer_at_same_account));
            return;
        }
        // Rejects the placeholder text as well as an empty id, because both mean no token was
        // selected.
        if (TextUtils.isEmpty(currentToken) || currentToken.equalsIgnoreCase(getString(R.string.string_placeholder))) {
            ToastUtils.showShort(getString(R.string.string_select_transfer_token));
            return;
        }
        String price = token_withdraw_amount_et.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showShort(getString(R.string.string_asset_transfer_input_amount));
            return;
        }
        // Zero or negative amounts are refused with the same message as an empty input.
        boolean validAmount = NumberUtils.sub(price, "0") > 0;
        if (!validAmount) {
            ToastUtils.showShort(getString(R.string.string_asset_transfer_input_amount));
            return;
        }

        TransferAssetRequest request = new TransferAssetRequest();
        request.token_id = currentToken;
        request.quantity = token_withdraw_amount_et.getText().toString().trim();
        request.source_type = sourceAssetType.getRequestParam();
        request.target_type = targetAssetType.getRequestParam();

        // The trimmed amount is sent together with each side's account type and index.
        AccountInfoApi.subAccountTransfer(currentToken, price, sourceAssetType.getAccountType(), sourceAssetType.getAccountIndex(), targetAssetType.getAccountType(), targetAssetType.getAccountIndex(), new SimpleResponseListener<ResultResponse>() {

            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("", "");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }
            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // The first success into a margin account shows a dialog instead of the toast.
                    // Both dialog buttons store SHOWN_TO_MARGIN, so later margin transfers only
                    // get the toast.
                    if (targetAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()) {
                        //转入杠杆的弹窗
                        boolean shown = SPEx.get("SHOWN_TO_MARGIN", false);
                        if (shown) {
                            ToastUtils.showShort(AssetTransferActivity.this, getString(R.string.string_asset_transfer_success));
                            AssetTransferActivity.this.onBackPressed();
                        } else {
                            DialogUtils.showTransferToMarginSucceedDialog(AssetTransferActivity.this, true, new DialogUtils.OnButtonEventListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming opens the margin screen and closes this activity,
                                    // while cancelling returns to the previous screen.
                                    IntentUtils.goMargin(AssetTransferActivity.this, "");
                                    finish();
                                    SPEx.set("SHOWN_TO_MARGIN", true);
                                }

                                @Override
                                public void onCancel() {
                                    AssetTransferActivity.this.onBackPressed();
                                    SPEx.set("SHOWN_TO_MARGIN", true);
                                }
                            });
                        }
                    } else {
                        ToastUtils.showShort(AssetTransferActivity.this, getString(R.string.string_asset_transfer_success));
                        AssetTransferActivity.this.onBackPressed();
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network failures show a generic server error. Failure codes inside a response
                // are passed to CodeUtils.isSuccess with true instead.
                ToastUtils.showShort(AssetTransferActivity.this, getResources().getString(R.string.server_error));
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_asset_transfer;
    }

    @Override
    protected AssetTransferPresenter.AssetTransferUI getUI() {
        return this;
    }


}
