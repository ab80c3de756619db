package io.bhex.app.resetaccount;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.resetaccount.ui.activity.ForgetPasswordResetSafeActivity;
import io.bhex.app.resetaccount.ui.activity.KycUpDateUpLoadImgActivity;
import io.bhex.app.resetaccount.ui.activity.KycUpdateActivity;
import io.bhex.app.resetaccount.ui.activity.ResetAccountKycFailActivity;
import io.bhex.app.resetaccount.ui.activity.ResetKycTwoActivity;
import io.bhex.app.resetaccount.ui.activity.ResetSafeChooseActivity;
import io.bhex.app.resetaccount.ui.activity.ResetSafeSubmitActivity;
import io.bhex.app.resetaccount.ui.activity.ResetSafeVerifyActivity;
import io.bhex.app.resetaccount.ui.activity.ResetSafeVerifyResultActivity;
import io.bhex.app.view.LoginInputView;
import io.bhex.sdk.account.bean.KycUpDateBean;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forgotten password's reset of the security settings, from the login screen, and the KYC
 * update: what the user sees and what the stand-in exchange keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetAccountTest {

    private ExchangeServer server;
    private State.User user;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.user();
        server.state.resetApplications.clear();
        server.state.kycUpdates.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idle();
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    private ForgetPasswordResetSafeActivity openForgetPassword() {
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = TestServer.nextStarted(LoginActivity.class);
        login.findViewById(R.id.btn_forget_password).performClick();
        return TestServer.nextStarted(ForgetPasswordResetSafeActivity.class);
    }

    private static void type(Activity screen, int inputId, String text) {
        ((LoginInputView) screen.findViewById(inputId)).getEditText().setText(text);
    }

    /** Waits until the app started the screen, then makes and shows it. */
    private static <T extends Activity> T waitForScreen(Class<T> cls) {
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return TestServer.nextStarted(cls);
    }

    /** Taps the row of the open choice list (AlertView) that shows the text. */
    private static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no choice " + text, row != null);
        row.performClick();
        TestServer.idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean loading() {
        return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Until the screen handled the exchange's reply to the request it made on opening: the request
     * was received and the loading dialog it showed meanwhile closed.
     */
    private void replyHandled(String path) {
        TestServer.waitFor(() -> !server.received(path).isEmpty() && !loading());
    }

    /**
     * Taps the photo, picks the gallery, and answers the gallery's intent with a picture file, as
     * the phone would; waits until the exchange received one more upload. Returns its URL.
     */
    private String pickPhoto(Activity screen, int photoId) throws Exception {
        Set<String> before = new HashSet<>(server.state.uploads.keySet());
        choosePicture(screen, photoId);
        // Until the exchange kept it and the screen had its answer (the uploading dialog closed).
        TestServer.waitFor(() -> server.state.uploads.size() == before.size() + 1 && !loading());
        Set<String> after = new HashSet<>(server.state.uploads.keySet());
        after.removeAll(before);
        String url = after.iterator().next();
        assertTrue(server.state.uploads.get(url).length > 0);
        return url;
    }

    /** Taps the photo, picks the gallery, and answers the gallery's intent with a picture file. */
    private void choosePicture(Activity screen, int photoId) throws Exception {
        screen.findViewById(photoId).performClick();
        TestServer.idle();
        choose(screen.getString(R.string.string_gallery));
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The same start, as the app's list of started screens holds it.
        assertEquals(Intent.ACTION_PICK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        File picture = new File(screen.getCacheDir(), "id-" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void forgottenPasswordResetsTheEmailAndTheApplicationWaits() throws Exception {
        ForgetPasswordResetSafeActivity forget = openForgetPassword();
        type(forget, R.id.account_et, user.email);
        forget.findViewById(R.id.btn_nextstep).performClick();

        // Which verification to reset: the account's email and mobile, no GA.
        ResetSafeChooseActivity choose = waitForScreen(ResetSafeChooseActivity.class);
        assertEquals(choose.getString(R.string.string_email_unavailable, user.email),
                ((TextView) choose.findViewById(R.id.tv_email)).getText().toString());
        assertEquals(View.GONE, choose.findViewById(R.id.ll_ga).getVisibility());
        choose.findViewById(R.id.ll_email).performClick();
        choose.findViewById(R.id.btn_nextstep).performClick();

        // The identity: the name and ID of the user's KYC, and the two ID photos.
        ResetSafeVerifyActivity verify = TestServer.nextStarted(ResetSafeVerifyActivity.class);
        assertEquals(verify.getString(R.string.string_resetting_verification, verify.getString(R.string.string_email)),
                ((TextView) verify.findViewById(R.id.tv_reset_safe_verify_type)).getText().toString());
        replyHandled("mapi/basic/id_card_type");
        verify.findViewById(R.id.choose_certificate_type).performClick();
        String cardType = null;
        for (State.IdCardType type : server.state.idCardTypes) {
            if (type.key == user.kyc.cardType) {
                cardType = type.value;
            }
        }
        choose(cardType);
        type(verify, R.id.et_first_name, user.kyc.firstName);
        type(verify, R.id.et_last_name, user.kyc.secondName);
        type(verify, R.id.et_certificate_type, user.kyc.cardNo);
        String front = pickPhoto(verify, R.id.iv_up_card);
        String hand = pickPhoto(verify, R.id.iv_up_hand);
        verify.findViewById(R.id.btn_nextstep).performClick();

        // The new email, with the code the exchange sent to it.
        ResetSafeSubmitActivity submit = TestServer.nextStarted(ResetSafeSubmitActivity.class);
        String newEmail = "renewed." + user.email;
        type(submit, R.id.et_email_number, newEmail);
        submit.findViewById(R.id.tv_email_verify_send).performClick();
        TestServer.waitFor(() -> server.state.lastCode("25", newEmail) != null
                && submit.findViewById(R.id.tv_email_verify_send_finish).getVisibility() == View.VISIBLE);
        type(submit, R.id.et_email_verify, server.state.lastCode("25", newEmail).code);
        submit.findViewById(R.id.btn_nextstep).performClick();

        ResetSafeVerifyResultActivity result = waitForScreen(ResetSafeVerifyResultActivity.class);
        assertEquals(result.getString(R.string.string_application_submitted),
                ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(result.getString(R.string.string_application_submitted_tips),
                ((TextView) result.findViewById(R.id.tv_tips)).getText().toString());

        assertEquals(1, server.state.resetApplications.size());
        State.Application application = server.state.resetApplications.get(0);
        assertEquals(user.userId, application.userId);
        assertEquals(1, application.status);
        assertEquals("2", application.fields.get("type"));
        assertEquals(newEmail, application.fields.get("newEmail"));
        assertEquals(user.kyc.cardNo, application.fields.get("cardNo"));
        assertEquals(front, application.fields.get("cardFrontUrl"));
        assertEquals(hand, application.fields.get("cardHandUrl"));
    }

    @Test
    public void anUnknownAccountIsRefusedWithTheServersMessageAndAnEmptyOneBeforeAnyRequest() {
        ForgetPasswordResetSafeActivity forget = openForgetPassword();

        forget.findViewById(R.id.btn_nextstep).performClick();
        TestServer.idle();
        assertTrue(server.received("mapi/user/reset/check_user").isEmpty());

        type(forget, R.id.account_et, "nobody." + user.email);
        forget.findViewById(R.id.btn_nextstep).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This account does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(server.state.resetApplications.isEmpty());
    }

    @Test
    public void kycUpdateOfALostCardSendsTheReasonAndTheUploadedPhoto() throws Exception {
        main.findViewById(R.id.btn_login).performClick();
        TestServer.logIn();

        // No screen of the app opens the update: it is started as Android would.
        KycUpdateActivity update = Robolectric.buildActivity(KycUpdateActivity.class,
                new Intent(main, KycUpdateActivity.class)).setup().get();
        replyHandled("mapi/basic/id_card_type");
        update.findViewById(R.id.rv_reason).performClick();
        TestServer.idle();
        RecyclerView reasons = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        // The row (the reason's text is in it) is what takes the tap.
        ((View) find(reasons, update.getString(R.string.string_expired_lost_card)).getParent()).performClick();
        TestServer.idle();
        assertEquals(update.getString(R.string.string_expired_lost_card),
                ((TextView) update.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_type_img).getVisibility());

        String photo = pickPhoto(update, R.id.iv_img);
        update.findViewById(R.id.btn_nextstep).performClick();

        // The face check is not part of the app: the update goes on to its submission.
        ResetAccountKycFailActivity submit = TestServer.nextStarted(ResetAccountKycFailActivity.class);
        submit.findViewById(R.id.btn_nextstep).performClick();
        TestServer.waitFor(submit::isFinishing);

        assertEquals(1, server.state.kycUpdates.size());
        State.Application stored = server.state.kycUpdates.get(0);
        assertEquals(user.userId, stored.userId);
        assertEquals("2", stored.fields.get("updateReasonId"));
        assertEquals(photo, stored.fields.get("cardFrontUrl"));
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
    }

    @Test
    public void anAccountWhoseResetWasRejectedIsToldSoAndCanResetAgain() {
        State.Application rejected = new State.Application();
        rejected.userId = user.userId;
        rejected.status = 3;
        server.state.resetApplications.add(rejected);
        ForgetPasswordResetSafeActivity forget = openForgetPassword();
        type(forget, R.id.account_et, user.email);
        forget.findViewById(R.id.btn_nextstep).performClick();

        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(sheet, forget.getString(R.string.string_safe_reset_rejected)) != null);
        find(sheet, forget.getString(R.string.string_continue_resetting)).performClick();
        TestServer.idle();

        ResetSafeChooseActivity choose = TestServer.nextStarted(ResetSafeChooseActivity.class);
        assertEquals(choose.getString(R.string.string_email_unavailable, user.email),
                ((TextView) choose.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void kycUpdateOfTheNameSendsItWithThePhotoOfTheUploadScreen() throws Exception {
        main.findViewById(R.id.btn_login).performClick();
        TestServer.logIn();

        // The update screen goes on to the photo only with a country, picked from a list this app
        // does not hold: the photo screen is started as Android would, with the identity it hands on.
        KycUpDateBean bean = new KycUpDateBean();
        bean.setFirstName("Sam");
        bean.setLastName(user.kyc.secondName);
        bean.setCardType(user.kyc.cardType);
        bean.setCardNo("N" + user.kyc.cardNo);
        bean.setUpdateReasonId(1);
        KycUpDateUpLoadImgActivity upload = Robolectric.buildActivity(KycUpDateUpLoadImgActivity.class,
                new Intent(main, KycUpDateUpLoadImgActivity.class).putExtra("kycUpDateBean", bean)).setup().get();
        TestServer.idle();
        // An upload the exchange refuses leaves the next step where it was.
        String uploadPath = "mapi/user/verify/upload_image";
        ExchangeServer.Route uploads = server.route(uploadPath);
        server.route(uploadPath, call -> ExchangeServer.error(400, "30022", "Please choose a picture"));
        try {
            choosePicture(upload, R.id.iv_mg);
            TestServer.waitFor(() -> !server.received(uploadPath).isEmpty() && !loading());
        } finally {
            server.route(uploadPath, uploads);
        }
        upload.findViewById(R.id.btn_nextstep).performClick();
        TestServer.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String photo = pickPhoto(upload, R.id.iv_mg);
        upload.findViewById(R.id.btn_nextstep).performClick();

        ResetAccountKycFailActivity submit = TestServer.nextStarted(ResetAccountKycFailActivity.class);
        submit.findViewById(R.id.btn_nextstep).performClick();
        TestServer.waitFor(submit::isFinishing);

        assertEquals(1, server.state.kycUpdates.size());
        State.Application stored = server.state.kycUpdates.get(0);
        assertEquals("Sam", stored.fields.get("first_name"));
        assertEquals(bean.getCardNo(), stored.fields.get("card_no"));
        assertEquals("1", stored.fields.get("updateReasonId"));
        assertEquals(photo, stored.fields.get("cardFrontUrl"));
    }

    @Test
    public void kycLevelTwoSendsItsFourUploadedPhotosOnlyWhenAllAreThere() throws Exception {
        main.findViewById(R.id.btn_login).performClick();
        TestServer.logIn();

        // Nothing in the app opens the second level: it is started as Android would.
        ResetKycTwoActivity two = Robolectric.buildActivity(ResetKycTwoActivity.class,
                new Intent(main, ResetKycTwoActivity.class)).setup().get();
        replyHandled("mapi/user/verify_info");
        String front = pickPhoto(two, R.id.iv_card_front);
        String back = pickPhoto(two, R.id.iv_card_back);
        String hand = pickPhoto(two, R.id.iv_card_hand);
        two.findViewById(R.id.btn_nextstep).performClick();
        TestServer.idle();
        assertTrue(server.received("mapi/user/kyc/update").isEmpty());
        assertFalse(two.isFinishing());

        String paper = pickPhoto(two, R.id.iv_paper_hand);
        two.findViewById(R.id.btn_nextstep).performClick();
        TestServer.waitFor(two::isFinishing);

        assertEquals(1, server.state.kycUpdates.size());
        State.Application stored = server.state.kycUpdates.get(0);
        assertEquals(user.userId, stored.userId);
        assertEquals(front, stored.fields.get("cardFrontUrl"));
        assertEquals(back, stored.fields.get("cardBackUrl"));
        assertEquals(hand, stored.fields.get("cardHandUrl"));
        assertEquals(paper, stored.fields.get("paperHandUrl"));
        assertEquals("3", stored.fields.get("verify_type"));
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
    }
}
