/*
 * runs the frequent-itemset job on a small text end to end, then drives the mapper's passes
 * directly: pairs are counted over word positions, filtered by frequency, and the kept pairs
 * become the model's previous tuples for the triple pass.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FrequentsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void jobWritesEachFrequentWordOnce() throws Exception {
		File input = folder.newFolder("in");
		Files.write(new File(input, "text.txt").toPath(), Arrays.asList(
				"The Cats sat on the mat, and the cats sat again.",
				"Dogs chase cats in the garden!",
				"A dog and its glass."), StandardCharsets.UTF_8);
		File output = new File(folder.getRoot(), "out");

		Frequents.main(new String[] { input.getPath(), output.getPath() });

		// words come out lowercased and reduced (Cats to cat, glass to glas), words like the and a
		// drop out, and each count is the number of lines holding the word, so sat, twice in one
		// line, counts 1.
		assertEquals(Arrays.asList("(cat)\t2", "(chase)\t1", "(dog)\t2", "(garden)\t1", "(glas)\t1", "(mat)\t1", "(sat)\t1"),
				Files.readAllLines(new File(output, "part-r-00000").toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void passesKeepFrequentPairsThenTriplesOfTheirWords() {
		Frequents.FirstMapper mapper = new Frequents.FirstMapper();
		Model model = new Model();
		model.frequentItems.frequents.addAll(Arrays.asList(5, 7, 9, 11)); // word ids at positions 0..3
		// the second line reverses the first, so order must not matter; id 4 is not a frequent
		// word and is ignored.
		List<Set<Integer>> lines = Arrays.asList(line(5, 7, 9), line(9, 7, 5), line(5, 11, 7), line(9, 4));

		NTuples pairs = new NTuples();
		for(Set<Integer> words : lines)
			mapper.multiplePass(words, 2, pairs, model);
		assertEquals(Arrays.asList(tuple(0, 1), tuple(0, 2), tuple(1, 2), tuple(0, 3), tuple(1, 3)), pairs.tuples);
		// (0,1) is in lines one to three, so 3; (0,2) and (1,2) only in lines one and two; the
		// fourth line has one frequent word and makes no pair.
		assertEquals(Arrays.asList(3, 2, 2, 1, 1), pairs.frequencies);

		NTuples frequentPairs = new NTuples();
		assertTrue(mapper.multipleFilter(frequentPairs, pairs, 1, 25, lines.size())); // threshold 4*25*1/50 = 2
		assertEquals(Arrays.asList(tuple(0, 1), tuple(0, 2), tuple(1, 2)), frequentPairs.tuples);
		assertEquals(Arrays.asList(3, 2, 2), frequentPairs.frequencies);

		// the kept pairs feed the k=3 pass.
		model.previousTuples = frequentPairs;
		NTuples triples = new NTuples();
		for(Set<Integer> words : lines)
			mapper.multiplePass(words, 3, triples, model);
		// word 11 (position 3) stands in no frequent pair, so the third line gives no triple
		assertEquals(Arrays.asList(tuple(0, 1, 2)), triples.tuples);
		// 2 comes from lines one and two.
		assertEquals(Arrays.asList(2), triples.frequencies);
	}

	private static Set<Integer> line(Integer... words) {
		// keeps the given order, as a line of words would arrive.
		return new LinkedHashSet<Integer>(Arrays.asList(words));
	}

	private static Set<Integer> tuple(Integer... positions) {
		// sorted, like the tuples KPowerSet builds.
		return new TreeSet<Integer>(Arrays.asList(positions));
	}
}
