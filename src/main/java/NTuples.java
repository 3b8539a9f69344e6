import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * tuples of items with their frequencies, index-aligned
 */
public class NTuples {

	List<Set<Integer>> tuples = new ArrayList<Set<Integer>>();
	/**
	 * frequencies.get(i) belongs to tuples.get(i); both lists must grow together.
	 */
	List<Integer> frequencies = new ArrayList<Integer>();

}
