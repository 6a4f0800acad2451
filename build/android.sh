#!/usr/bin/env bash
# Lado Android do build, chamado pelo Maven (generate-sources) com a pasta target como argumento.
# 1. Extrai as AARs que o dependency:copy deixou em target/aar e junta as classes delas em
#    target/classes (o Maven não põe AAR no classpath).
# 2. Liga o manifesto, os resources do app e os das AARs e os assets com o aapt do Debian, contra o
#    framework-res.apk do Debian, em target/android/recursos.ap_ (o que o Robolectric carrega).
#    Os ids do app ficam presos por res/values/public.xml aos valores dos R do próprio projeto.
# 3. Escreve e compila o R de cada biblioteca com os ids que o aapt deu. Os R de app.norvivan.*
#    são código do projeto e não são gerados.
set -euo pipefail
raiz=$(cd "$(dirname "$0")/.." && pwd)
alvo=$1
dir=$alvo/android
classes=$alvo/classes
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$dir/aar" "$dir/teste" "$dir/gerado" "$classes"

# O aapt 10 (API 29) recusa partes dos resources das AARs: reescreve a cópia extraída.
reescrever() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0777 -pi -e '
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
    s{(<declare-styleable\b.*?</declare-styleable>)}{
      my %visto; my $b = $1;
      $b =~ s{<attr\b[^>]*/>}{ my $a = $&; $a =~ s{\s+format="[^"]*"}{} if $a =~ /name="android:/; $a }ge;
      $b =~ s{<attr\b[^>]*\bname="([^"]+)"[^>]*/>}{$visto{$1}++ ? "" : $&}ge;
      $b }gse;'
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

for aar in "$alvo"/aar/*.aar; do
  d=$dir/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -d "$d/res" ] && reescrever "$d/res"
  fi
  if [ -f "$d/classes.jar" ]; then unzip -q -n "$d/classes.jar" -d "$classes"; fi
done
if [ ! -f "$dir/teste/monitor.jar" ]; then
  unzip -q -o -j "$alvo"/aar-teste/monitor-*.aar classes.jar -d "$dir/teste"
  mv "$dir/teste/classes.jar" "$dir/teste/monitor.jar"
fi

recursos=(-S "$raiz/src/main/res")
for d in "$dir"/aar/*/; do
  if [ -d "$d/res" ]; then recursos+=(-S "$d/res"); fi
done
# -J só porque o aapt escreve o R.txt junto do R.java; o R do app é o do projeto.
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$raiz/src/main/AndroidManifest.xml" -I "$framework" "${recursos[@]}" \
  -A "$raiz/src/main/assets" -F "$dir/recursos.ap_" -J "$dir/gerado" --output-text-symbols "$dir"

# R das bibliotecas: só quando os ids mudaram.
if cmp -s "$dir/R.txt" "$dir/R.txt.compilado"; then exit 0; fi
rm -rf "$dir/r"
declare -A simbolos
for d in "$dir"/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  pacote=$(perl -ne 'if (/package="([^"]+)"/) { print $1; exit }' "$d/AndroidManifest.xml")
  simbolos[$pacote]+=" $d/R.txt"
done
for pacote in "${!simbolos[@]}"; do
  mkdir -p "$dir/r/${pacote//.//}"
  # shellcheck disable=SC2086
  awk -v pacote="$pacote" '
    NR == FNR { todos[$2 " " $3] = $0; next }
    !(($2 " " $3) in visto) {
      visto[$2 " " $3] = 1
      linha = ($2 " " $3) in todos ? todos[$2 " " $3] : $0
      n = split(linha, c, " ")
      valor = c[4]; for (i = 5; i <= n; i++) valor = valor " " c[i]
      if (!($2 in corpo)) ordem[++tipos] = $2
      corpo[$2] = corpo[$2] "    public static " c[1] " " c[3] " = " valor ";\n"
    }
    END {
      print "package " pacote ";\npublic final class R {"
      for (i = 1; i <= tipos; i++) printf "  public static final class %s {\n%s  }\n", ordem[i], corpo[ordem[i]]
      print "}"
    }' "$dir/R.txt" ${simbolos[$pacote]} > "$dir/r/${pacote//.//}/R.java"
done
find "$dir/r" -name R.java -print0 | xargs -0 javac -nowarn -encoding UTF-8 -d "$classes"
cp "$dir/R.txt" "$dir/R.txt.compilado"
