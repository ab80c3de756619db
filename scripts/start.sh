#!/usr/bin/env bash
# The start command: builds the app and runs it under Robolectric, its host here (stubs/host),
# with the stand-in exchange server. An optional argument names another activity to start; a
# second one names a pair (symbolId) handed to it as "symbols", as the app's goKline does; a third
# names a tab of the main screen by its bar item's id (e.g. main_asset).
cd "$(dirname "$0")/.." && exec mvn -q -B test-compile exec:exec@start -Dstart.activity="${1:-}" -Dstart.pair="${2:-}" -Dstart.tab="${3:-}"
