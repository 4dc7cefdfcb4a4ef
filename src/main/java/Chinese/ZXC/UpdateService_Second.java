package Chinese.ZXC;

/**
 * The same download service under a second name, so that two downloads can run at once.
 */
public class UpdateService_Second extends UpdateService_Start {
}
