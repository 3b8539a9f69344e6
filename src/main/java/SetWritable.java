import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.WritableComparable;

/**
 * a set of words, the key of a frequent tuple
 * its text is the sorted words in parentheses, e.g. (cat) or (cat, dog)
 */
public class SetWritable implements WritableComparable<SetWritable> {

	/**
	 * The sorted set fixes the write order and the compareTo order, and keeps a repeated word
	 * once.
	 */
	TreeSet<String> words = new TreeSet<String>();

	public void add(Text word){
		words.add(word.toString());
	}

	@Override
	public void write(DataOutput out) throws IOException {
		// The count goes first so that readFields knows how many strings follow.
		out.writeInt(words.size());
		for(String word : words){
			Text.writeString(out, word);
		}
	}

	@Override
	public void readFields(DataInput in) throws IOException {
		// Hadoop reuses a key object across reads, so words from the last record must go.
		words.clear();
		int size = in.readInt();
		for(int i=0;i<size;i++){
			words.add(Text.readString(in));
		}
	}

	/**
	 * compares the sorted words one by one, then the sizes
	 */
	@Override
	public int compareTo(SetWritable other) {
		Iterator<String> it = other.words.iterator();
		for(String word : words){
			if(!it.hasNext())
				return 1;
			int cmp = word.compareTo(it.next());
			if(cmp!=0)
				return cmp;
		}
		// A prefix sorts first: (cat) comes before (cat, dog).
		return it.hasNext() ? -1 : 0;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof SetWritable && words.equals(((SetWritable) other).words);
	}

	@Override
	public int hashCode() {
		// Equal sets give equal hashes, which Hadoop's default partitioner relies on to send equal
		// keys to one reducer.
		return words.hashCode();
	}

	@Override
	public String toString() {
		return "(" + String.join(", ", words) + ")";
	}
}
