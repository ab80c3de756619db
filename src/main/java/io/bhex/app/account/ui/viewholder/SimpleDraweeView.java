/*
 * Declares an empty class with no fields or methods.
 */
package io.bhex.app.account.ui.viewholder;

public class SimpleDraweeView{

}
