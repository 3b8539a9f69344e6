import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * the frequent words of a pass, and the frequent tuples that the earlier passes kept
 */
public class Model {

	FrequentItems frequentItems = new FrequentItems();
	NTuples previousTuples = new NTuples(); // filled by the caller with what multipleFilter kept

	/**
	 * the frequent words: positions into atomicItems, and their frequencies (index-aligned)
	 */
	public static class FrequentItems {
		List<Integer> frequents = new ArrayList<Integer>();
		List<Integer> frequencies = new ArrayList<Integer>();
	}

	/**
	 * tells if the word at position pos of frequentItems.frequents stands in a frequent (k-1)-tuple
	 * for k=2 those are the frequent words themselves
	 */
	public boolean searchIfWordExistsInPreviousTuple(int pos, int k){
		// For pairs every frequent word qualifies, so previousTuples is not read.
		if(k==2)
			return true;
		for(Set<Integer> tuple : previousTuples.tuples){
			// Only (k-1)-tuples count, because previousTuples may hold tuples of other sizes; pos
			// is a position, as are the tuple entries.
			if(tuple.size()==k-1 && tuple.contains(pos))
				return true;
		}
		return false;
	}
}
