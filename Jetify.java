/*
 * Rewrites each input archive into its output archive using the default Jetifier mapping config.
 * The arguments are read as input/output pairs, gathered into an insertion-ordered set of file
 * mappings, and passed to the processor in a single transform call.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/** java -cp <jetifier-processor + deps> Jetify.java in1.aar out1.aar [in2.aar out2.aar ...] */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        // (config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages,
        //  stripSignatures, dataBindingVersion)
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, true, null);
        Set<FileMapping> mappings = new LinkedHashSet<>();
        // Steps by two, so an odd trailing argument has no partner and is skipped; fewer than two
        // arguments leave the set empty.
        for (int i = 0; i + 1 < args.length; i += 2) mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        processor.transform2(mappings, true, false);
    }
}
