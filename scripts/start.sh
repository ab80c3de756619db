#!/usr/bin/env bash
# The start command: builds the app and runs it under Robolectric, its host here (stubs/host),
# with the stand-in exchange server. An optional argument names another activity to start; a
# second one names a pair (symbolId) handed to it as "symbols", as the app's goKline does.
cd "$(dirname "$0")/.." && exec mvn -q -B test-compile exec:exec@start -Dstart.activity="${1:-}" -Dstart.pair="${2:-}"
