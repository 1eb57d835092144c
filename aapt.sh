# Unzips the AARs (classes into target/classes, res into aapt) and makes the R classes of the app,
# of app.dialog and of each library, and target/app.ap_ for Robolectric.
set -e
T=target S= P=app.dialog
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p $T/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/app.ap_ --extra-packages $P
javac -nowarn -d $T/classes $(find $T/r -name R.java)
