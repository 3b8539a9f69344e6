import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;

public class Frequents {
	
	/**
	 * mapper for finding the S-frequent tuples
	 * in our case we wanted to find the top frequents, which is implemented by
	 * S=f/c = f/1
	 * for finding S frequents
	 * then reducer will collect and write them
	 */
	public static class FirstMapper extends Mapper<LongWritable, Text, SetWritable, IntWritable> {

		List<String> atomicItems  = new ArrayList<String>();
		List<Integer> atomicFrequencies = new ArrayList<Integer>();
		Model model;

		@Override
		public void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {
			List<String> stopWords = Arrays.asList(context.getConfiguration().getStrings("stopWords"));
			// The model, atomicItems and atomicFrequencies are rebuilt on every map call, so only
			// the words of this value are counted and written.
			model = new Model();
			atomicItems.clear();
			atomicFrequencies.clear();
			List<Set<Integer>> atomicLineNum = new ArrayList<Set<Integer>>();  // a way to know if the word atomicItems[i] is in the line l or not
			
			// If "threshold" is absent, parseInt receives null and throws NumberFormatException.
			int s = Integer.parseInt(context.getConfiguration().get("threshold"));

			// TextInputFormat hands each map call a single line, so this split normally yields one
			// element and lineCount is 1.
			String[] lines = value.toString().split("[\\r\\n]+");
			int lineCount=lines.length;
			for(int i=0;i<lineCount;i++){
				processWordsOfOneBasket (context,  i,  lines[i],  atomicLineNum, stopWords);
			}

			//for finding all frequent 1-words (has a freq higher than  a constant.)
			int fraction = 1; //i want only the top frequents
			firstFilter( fraction, s, lineCount);

			int length=model.frequentItems.frequents.size();
			for(int i=0;i<length;i++){
				SetWritable set = new SetWritable();
				// frequents holds indices into atomicItems and atomicFrequencies, so both lists
				// are read at the same index.
				set.add(new Text(atomicItems.get(model.frequentItems.frequents.get(i))));
				context.write(set, new IntWritable(atomicFrequencies.get(model.frequentItems.frequents.get(i))));
			}

		}

		/**
		 * builds the k tuples of a line from its words that are frequent and appear in a previous frequent tuple
		 * @param words: a set of words
		 * @param k: the size of tuple that we want to find its frquency
		 * @param nonFilteredTuples : the k tuple that we want to find 
		 */
		public void multiplePass(Set<Integer> words, int k, NTuples nonFilteredTuples ,Model model ){
			Iterator<Integer> iterator = words.iterator();
			ArrayList<Integer> frequentWords = new ArrayList<Integer>(); ///link the location of words in atomicItems and the (atomic)frequentsTuples

			while(iterator.hasNext()){
				int curWord = iterator.next();
				// pos is an index into model.frequentItems.frequents, not a word id, and that
				// index is what goes into frequentWords.
				int pos = model.frequentItems.frequents.indexOf(curWord); //(gives -1 if nothing is there)
				if(pos!=-1 && model.searchIfWordExistsInPreviousTuple(pos, k)){
					frequentWords.add(pos);
				}
			}

			KPowerSet.combinations( k, frequentWords,nonFilteredTuples);

		}

		/**
		 * finds all tuples with their frequency lower than a certain theeshold
		 * so we filter out none frequents from those tuples
		 */
		public boolean multipleFilter(NTuples frequentNTuples, NTuples oldNTuples,int fraction,int s,int lineCount){
			boolean found=false;
			// The integer division truncates toward zero. With lineCount 10, s 1 and fraction 1,
			// the threshold is 10/50 = 0, so every tuple passes.
			int threshold = lineCount*s*fraction/50 ;

			int length=oldNTuples.frequencies.size();
			for(int i=0;i<length;i++){
				Integer frequency=oldNTuples.frequencies.get(i);
				if(frequency>=threshold){
					found=true;
					frequentNTuples.frequencies.add(frequency);
					frequentNTuples.tuples.add(oldNTuples.tuples.get(i));
				}
			}

			return found;

		}

		/**
		 * finds all words with their frequency lower than a certain theeshold
		 * so we filter out none frequents from them
		 */
		private void firstFilter(int fraction,int s,int lineCount) {
			int length=atomicFrequencies.size();
			for(int i=0;i<length;i++){
				// Each word is counted at most once per line, so its frequency can never exceed
				// lineCount. With fraction 1 and the threshold of 1 from main, a word must occur
				// in every line: over 4 lines it needs frequency 4.
				if(atomicFrequencies.get(i)>=(s*fraction*lineCount)){
					model.frequentItems.frequents.add(i);
					model.frequentItems.frequencies.add(atomicFrequencies.get(i));
				}
			}
		}

		/**
		 * calculate the frequent 2-tuples inside a line
		 * */
		private void getPairsOfLine(Set<Integer> words, NTuples twoTuples,Model model){
			Iterator<Integer> iterator = words.iterator();
			List<Integer> frequentWordsOfLine = new ArrayList<Integer>(); 

			while(iterator.hasNext()){
				int curWord = iterator.next();
				// Unlike multiplePass, this keeps the word id from atomicItems and not its
				// position in frequents.
				int pos = model.frequentItems.frequents.indexOf(curWord); //-1 if nothing
				if(pos!=-1){
					frequentWordsOfLine.add(curWord);
				}
			}

			KPowerSet.combinations( 2, frequentWordsOfLine, twoTuples);
		}

		private void processWordsOfOneBasket(Context context, int i, String line, List<Set<Integer>> atomicLineNum, List<String> stopWords) throws IOException, InterruptedException{

			Set<Integer> setForLine = new HashSet<Integer>();              //for the line l, we add a new set of items to atomicLineNum
			atomicLineNum.add(setForLine);                                 //this set lists the numbers of words existing in this line (atomicItems hash words)

			// Only ASCII letters and spaces survive before lowercasing, so stop words that contain
			// apostrophes or brackets are never matched here.
			String[] words = line.replaceAll("[^a-zA-Z ]", "").toLowerCase().split("\\s+");
			// Duplicates within a line are dropped, so a word adds at most 1 to its frequency per
			// line.
			Set<String> set = new HashSet<String>(Arrays.asList(words));  //remove duplicates
			Iterator<String> it = set.iterator();
			while( it.hasNext() ){
				String word = it.next();
				if(word.length()>0 && !stopWords.contains(word)){
					// Exactly one trailing 's' is removed: "cats" becomes "cat" and "glass"
					// becomes "glas".
					if(word.charAt(word.length()-1)=='s')
						word = word.substring(0, word.length()-1);
					int pos = atomicItems.indexOf(word);
					if(pos!=-1){  //found it
						atomicFrequencies.set(pos, atomicFrequencies.get(pos)+1);
						// This set is the same object as setForLine. The set() call below writes
						// it back to the last slot, which is index i only while each call appends
						// exactly one set.
						Set<Integer> lineSet = atomicLineNum.get(i);
						lineSet.add(pos);
						atomicLineNum.set(atomicLineNum.size()-1, lineSet);
					}else{
						// atomicItems and atomicFrequencies grow together, so they must always
						// keep equal length and matching indices.
						atomicItems.add(word);
						atomicFrequencies.add(1);
						Set<Integer> lineSet = atomicLineNum.get(i);
						lineSet.add(atomicItems.size()-1);
						atomicLineNum.set(atomicLineNum.size()-1, lineSet);
					}
				}
			}
		}

	}



	public static class MyReducer extends Reducer<SetWritable, IntWritable, SetWritable, IntWritable> {
		public void reduce(SetWritable key, Iterable<IntWritable> values, Context context)
				throws IOException, InterruptedException {
			// The counts that the map calls wrote for the same set are added.
			int sum = 0;
			for(IntWritable value : values)
				sum += value.get();
			context.write(key, new IntWritable(sum));
			
			// appends the key, without parentheses, to the "res" configuration entry
			String res = context.getConfiguration().get("res");
			// Parentheses are stripped from the key's text before it is appended with a newline
			// separator.
			String curRes=key.toString().replaceAll("[()]","");
			context.getConfiguration().set("res" ,res+"\n"+curRes);
		}
	}

	public static void main(String[] args) throws Exception {
		Configuration conf = new Configuration();
		Job job = Job.getInstance(conf);

		job.getConfiguration().set("stopWords", "without,see,unless,due,also,must,might,like,],[,},{,<,>,?,\\,/,),(,will,may,can,much,every," +
				"the,in,other,this,the,many,any,an,or,for,in,a,is,a,about,above,after,again,against,all,am,an,and,any,are,aren't,as,at,be,because,been," +
				"before,being,below,between,both,but,by,can’t,cannot,could,couldn’t,did,didn’t,do,does,doesn’t,doing,don’t,down,during,each," +
				"few,for,from,further,had,hadn’t,has,hasn’t,have,haven’t,having,he,he’d,he’ll,he’s,her,here,here’s,hers,herself,him," +
				"himself,his,how,how’s,i , i,i’d,i’ll,i’m,i’ve,if,in," +
				"into,is,isn’t,it,it’s,its," +
				"itself,let’s,me,more,most,mustn’t,my,myself,no,nor,not,of,off,on,once,only,ought,our,ours,ourselves,out,over,own,same," +
				"shan’t,she,she’d,she’ll,she’s,should,shouldn’t,so,some,such,than,that,that’s,their,theirs,them,themselves,then,there,there’s," +
				"these,they,they’d,they’ll,they’re,they’ve,this,those,through,to,too,under,until,up,very,was,wasn’t,we,we’d,we’ll,we’re," +
				"we’ve,were,weren’t,what,what’s,when,when’s,where,where’s,which,while,who,who’s,whom,why,why’s,with,won’t,would,wouldn’t," +
				"you,you’d,you’ll,you’re,you’ve,your,yours,yourself,yourselves,)");
		// This is the s of the mapper filters, kept as a string and parsed in map.
		job.getConfiguration().set("threshold", "1");
		// This starts "res" empty so that the reducer's appends begin from a blank string.
		job.getConfiguration().set("res", "");
		job.setJarByClass(Frequents.class);
		job.setMapperClass(FirstMapper.class);
		job.setReducerClass(MyReducer.class);
		job.setInputFormatClass(TextInputFormat.class);
		job.setOutputFormatClass(TextOutputFormat.class);
		job.setOutputKeyClass(SetWritable.class);
		job.setOutputValueClass(IntWritable.class);
		FileInputFormat.addInputPath(job, new Path(args[0]));
		FileOutputFormat.setOutputPath(job, new Path(args[1]));
		job.waitForCompletion(true);
	}

}
