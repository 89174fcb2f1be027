package unnamed;

public interface StateListener extends RefreshComponent {

    boolean onToggle(boolean reverse);

}
