// Stand-in for Umeng's online-config listener.
package unnamed;

public interface dd {
	/** The online parameters have arrived. */
	void a();
}
