package info.myun.ddhy.ui.main;

/**
 * 首页收到的本地动作（intent 的 "action"）
 */
public enum MainAction {
    CHARGE,
    CHAT
}
