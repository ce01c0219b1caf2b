/*
 * Orders File objects for sorting, choosing among rules by sortMode, which the constructor sets to
 * 2. Modes 1 and 2 order by modification time. Modes 3 and 4 put directories first and then order
 * files by length. Mode 5 orders by name, and any other mode puts directories before files and
 * then orders by name. Names compare with a Collator for the Chinese locale.
 */
package com.welviro.launcher.go.download;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class FileComparator implements Comparator {
   private int sortMode = -1;

   public FileComparator() {
      this.sortMode = 2;
   }

   /**
    * The Collator compares by locale rules rather than raw char codes, so names sort as the
    * Chinese locale orders them.
    */
   private static int compareByName(File first, File second) {
      return Collator.getInstance(Locale.CHINA).compare(first.getName(), second.getName());
   }

   /**
    * Example: a directory b against a file a gives -1, so b sorts first. Two directories or two
    * files fall back to name order, as does anything that is neither.
    */
   private static int compareDirectoriesFirst(File first, File second) {
      int result;
      if(first.isDirectory() && second.isFile()) {
         result = -1;
      } else if(first.isDirectory() && second.isDirectory()) {
         result = compareByName(first, second);
      } else if(first.isFile() && second.isDirectory()) {
         result = 1;
      } else {
         result = compareByName(first, second);
      }

      return result;
   }

   @Override
   public final int compare(Object left, Object right) {
      File first = (File)left;
      File second = (File)right;
      int result;
      switch(this.sortMode) {
      // Newest first: a file modified later returns -1 and sorts earlier.
      case 1:
         long firstModified = first.lastModified();
         long secondModified = second.lastModified();
         if(firstModified != secondModified) {
            if(firstModified < secondModified) {
               result = 1;
            } else {
               result = -1;
            }
         } else {
            result = 0;
         }

         return result;
      // Oldest first, the reverse of mode 1; this is the mode the constructor selects.
      case 2:
         long firstTime = first.lastModified();
         long secondTime = second.lastModified();
         if(firstTime != secondTime) {
            if(firstTime > secondTime) {
               result = 1;
            } else {
               result = -1;
            }
         } else {
            result = 0;
         }

         return result;
      // Directories come first, with ties among them left as 0; files sort by length, largest
      // first, e.g. 10 bytes against 4 returns -1.
      case 3:
         if(first.isDirectory() && second.isDirectory()) {
            result = 0;
            return result;
         } else if(first.isDirectory() && second.isFile()) {
            result = -1;
            return result;
         } else if(first.isFile() && second.isDirectory()) {
            result = 1;
            return result;
         } else {
            long firstLength = first.length();
            long secondLength = second.length();
            if(firstLength != secondLength) {
               if(firstLength < secondLength) {
                  result = 1;
               } else {
                  result = -1;
               }
            } else {
               result = 0;
            }

            return result;
         }
      // Same as mode 3, except files go smallest first.
      case 4:
         if(first.isDirectory() && second.isDirectory()) {
            result = 0;
            return result;
         } else if(first.isDirectory() && second.isFile()) {
            result = -1;
            return result;
         } else if(first.isFile() && second.isDirectory()) {
            result = 1;
            return result;
         } else {
            long firstSize = first.length();
            long secondSize = second.length();
            if(firstSize != secondSize) {
               if(firstSize > secondSize) {
                  result = 1;
               } else {
                  result = -1;
               }
            } else {
               result = 0;
            }

            return result;
         }
      case 5:
         result = compareByName(first, second);
         return result;
      case 7:
         result = compareDirectoriesFirst(first, second);
         return result;
      default:
         result = compareDirectoriesFirst(first, second);
         return result;
      }
   }
}
