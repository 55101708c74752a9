package base.common.dialog;

/**
 * A waiting dialog, as the gift panel holds it.
 */
public class WaitingDialog {
}
