import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * counts the k-element combinations of a list of items
 */
public class KPowerSet {

	/**
	 * adds each k-element combination of items to tuples: a new one with frequency 1,
	 * one already there (in whatever order) has its frequency raised by one
	 */
	public static void combinations(int k, List<Integer> items, NTuples tuples){
		// k larger than items.size() adds nothing, and k of 0 adds one empty tuple.
		combine(k, items, 0, new ArrayList<Integer>(), tuples);
	}

	private static void combine(int k, List<Integer> items, int start, List<Integer> chosen, NTuples tuples){
		if(chosen.size()==k){
			// A TreeSet makes the match order-free: {5,7} and {7,5} compare equal in indexOf.
			Set<Integer> tuple = new TreeSet<Integer>(chosen);
			int pos = tuples.tuples.indexOf(tuple);
			if(pos!=-1){
				tuples.frequencies.set(pos, tuples.frequencies.get(pos)+1);
			}else{
				tuples.tuples.add(tuple);
				tuples.frequencies.add(1);
			}
			return;
		}
		for(int i=start;i<items.size();i++){
			chosen.add(items.get(i));
			combine(k, items, i+1, chosen, tuples);
			// Dropping the last pick lets the next i reuse the same list.
			chosen.remove(chosen.size()-1);
		}
	}
}
