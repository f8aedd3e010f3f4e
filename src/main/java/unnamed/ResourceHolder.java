package unnamed;

/**
 * Created once by AdHostActivity.onCreate and never read.
 */
public class ResourceHolder {
}
